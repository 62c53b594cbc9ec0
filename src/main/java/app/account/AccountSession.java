/*
 * Holds the signed-in username and token, loaded from Settings when constructed; the network tasks
 * change the public fields directly and then call save to persist them.
 */
package app.account;

import android.content.Context;

import eu.veltero.core.Settings;
import eu.veltero.core.account.license.LicenseManager;

public class AccountSession {
    public final Context context;
    public final LicenseManager licenseManager;
    public String token = "";
    public String username = "";
    public String dbVersion = "";

    public AccountSession(Context context, LicenseManager licenseManager) {
        this.context = context;
        this.licenseManager = licenseManager;
        username = Settings.getInstance().getUsername(context);
        token = Settings.getInstance().getToken(context);
    }

    /**
     * Writes username and token back to Settings; an empty token also removes the stored license,
     * so clearing the token and saving signs the device out. dbVersion is never persisted here.
     */
    public final void save() {
        Settings.getInstance().setUsername(context, username);
        Settings.getInstance().setToken(context, token);
        if (!token.isEmpty()) {
            return;
        }
        licenseManager.removeLicense();
    }

    /**
     * Throws on an empty token; inside a NetworkTask that RuntimeException reaches onFailure and
     * is reported as an unknown error.
     */
    public String getToken() {
        if (token.isEmpty()) {
            throw new RuntimeException("Method getToken called, when token is not set");
        }
        return token;
    }
}
