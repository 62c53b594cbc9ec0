/*
 * Carries the native license check outcome: a success flag and a date, where any nonzero year,
 * month or day marks a trial.
 */
package eu.veltero.core.account.license;

import androidx.annotation.Keep;

import app.license.storage.LicenseState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class LicenseResult {

    private final boolean success;
    private final boolean trial;
    private final int day;
    private final int month;
    private final int year;

    public LicenseResult(boolean valid, int year, int month, int day) {
        this.success = valid;
        this.day = day;
        this.month = month;
        this.year = year;
        this.trial = year != 0 || month != 0 || day != 0;
    }

    /**
     * Returns null when all three parts are zero; otherwise formats month/day/year without padding
     * and parses it with MM/dd/yyyy, rethrowing a parse failure unchecked.
     */
    public Date getExpirationDate() {
        if (!isTrialActive())
            return null;

        String dateStr = String.format(Locale.ENGLISH, "%d/%d/%d", this.month, this.day, this.year);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Success with a date is Trial and without one Active; failure with a date is TrialFinished
     * and without one NoLicense.
     */
    public LicenseState getLicenseState() {
        return success ? (this.trial ? LicenseState.Trial : LicenseState.Active)
                : (this.trial ? LicenseState.TrialFinished : LicenseState.NoLicense);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTrialActive() {
        return trial;
    }
}
