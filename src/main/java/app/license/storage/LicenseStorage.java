package app.license.storage;

import android.content.Context;

import app.account.CoroutineUtils;

import eu.veltero.core.account.license.License;

import com.google.gson.Gson;

public class LicenseStorage  {
    public final Context context;

    public LicenseStorage(Context context) {
        this.context = context;
    }

    /**
     * With nothing stored under KEY_LICENSE_KEY, returns a License of five empty strings rather
     * than null. Otherwise the stored string is converted from JSON with Gson.
     */
    public License loadLicense() {
        String licenseString = CoroutineUtils.getString(context, "KEY_LICENSE_KEY", "");
        if (licenseString.isEmpty()) {
            return new License("", "", "", "", "");
        } else {
            return new Gson().fromJson(licenseString, License.class);
        }

    }

}
