/*
 * Tracks the app's license state: a License is passed with the ECU database handle to native code,
 * whose LicenseResult sets the state and any trial expiration date, and the manufacturer set
 * handed to it is what isManufacturerLicensed checks. setLicense applies a license and then stores
 * it as JSON, or as an empty string when it is empty, while loadSavedLicense re-applies the
 * license LicenseStorage loads. State lives in this instance's fields, so a new LicenseManager
 * reports NoLicense until a license is loaded.
 */
package eu.veltero.core.account.license;

import android.content.Context;

import androidx.annotation.Keep;

import app.core.TextResources;
import app.common.core.preferences.PreferenceUtils;
import app.license.storage.LicenseState;
import app.license.storage.LicenseStorage;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.logger.Logger;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Keep
public class LicenseManager {

    private static native LicenseResult nativeSetLicense(int databaseHandle, int buildDateTime, String name, String email, String key1, String key2, String key3, Set<Integer> manufacturersAccess);

    private final LicenseStorage licenseStorage;
    private LicenseState licenseState = LicenseState.NoLicense;
    private Date expirationDate = null;
    private Set<Integer> licensedManufacturers = new HashSet<>();


    public LicenseManager(Context context) {
        this.licenseStorage = new LicenseStorage(context);
    }

    /**
     * The set is cleared before the native call so manufacturers from an earlier license never
     * remain; the return is true for any state other than NoLicense, including TrialFinished.
     */
    private boolean loadLicense(License license) {
        this.licensedManufacturers.clear();

        LicenseResult result = nativeSetLicense(EcuDb.getInstance().getHandle(), TextResources.database.handle, license.getName(), license.getEmail(), license.getKey1(), license.getKey2(), license.getKey3(), this.licensedManufacturers);

        this.expirationDate = result.getExpirationDate();
        this.licenseState = result.getLicenseState();
        eu.veltero.logger.Logger.addLog(eu.veltero.logger.Logger.Tag.Core, "License loaded status: " + this.licenseState.toString());

        return licenseState != LicenseState.NoLicense;
    }

    public License getActiveLicense() {
        return this.licenseStorage.loadLicense();
    }

    /**
     * Valid only after a result with a date has set expirationDate. The millisecond difference is
     * truncated to whole days, so 36 hours left gives 1 and under 24 hours gives 0; a past date
     * gives -1.
     */
    public int getLeftDaysOfTrial() {
        if (this.expirationDate == null)
            throw new RuntimeException("expirationDate is null");

        Date today = new Date();
        long diff = this.expirationDate.getTime() - today.getTime();

        if (diff < 0)
            return -1;
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public LicenseState getLicenseState() {
        return licenseState;
    }

    /**
     * True whenever the last result carried a date, which includes TrialFinished as well as Trial.
     */
    public boolean isInTrial() {
        return this.expirationDate != null;
    }

    /**
     * Demo manufacturers pass without any license.
     */
    public boolean isManufacturerLicensed(Manufacturer manufacturer) {
        return manufacturer.isDemo() || this.licensedManufacturers.contains(manufacturer.getId());
    }

    public boolean loadSavedLicense() {
        return loadLicense(this.licenseStorage.loadLicense());
    }

    public void removeLicense() {
        setLicense(License.createEmpty());
    }

    public boolean setLicense(License license) {
        this.expirationDate = null;
        boolean result = loadLicense(license);
        // an empty license is stored as an empty string
        String licenseStr = license.isEmpty() ? "" : new Gson().toJson(license);
        PreferenceUtils.putString(this.licenseStorage.context, "KEY_LICENSE_KEY", licenseStr);

        eu.veltero.logger.Logger.setString("LicenseState", licenseState.toString());
        if (this.expirationDate == null)
            eu.veltero.logger.Logger.setString("trialDate", "-");
        else
            eu.veltero.logger.Logger.setString("trialDate", expirationDate.toString());

        return result;
    }

    /**
     * The state is set after removeLicense because that call reloads an empty license and
     * overwrites licenseState.
     */
    public void setLicenseNotReady() {
        removeLicense();
        this.licenseState = LicenseState.LicenseNotReady;
    }
}
