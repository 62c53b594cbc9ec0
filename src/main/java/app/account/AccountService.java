/*
 * Wires an AccountSession, loaded from saved settings, to a license manager and runs the account
 * check on the calling thread, which blocks through the task's retries and one-second sleeps
 * before returning a LicenseResult.
 */
package app.account;

import android.content.Context;

import app.account.network.CheckAccountTask;
import app.license.response.LicenseResult;
import eu.veltero.core.account.license.LicenseManager;

public class AccountService {
    public final Context context;
    public final AccountSession session;

    public AccountService(Context context, LicenseManager licenseManager) {
        session = new AccountSession(context, licenseManager);
        this.context = context;
    }

    public LicenseResult checkAccount(String str) {
        return new CheckAccountTask(context, session, str).execute();
    }
}
