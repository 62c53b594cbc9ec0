package app.common.core.features;

import android.content.Context;
import android.content.SharedPreferences;

import app.repository.RepositoryManager;

/**
 * Flags that switch optional features on at run time. The one flag in use is the rate-app prompt,
 * decided from the "android_rate_*" preferences that MaxiElmApp (install date, launch count) and
 * EcuFragment (time spent connected to an ECU) keep.
 */
public class FeatureFlags {

    /** The rate-app prompt is due. */
    public static final String RATE_APP = "rate_app";

    public static final String PREF_FILE = "android_rate_pref_file";
    public static final String KEY_INSTALL_DATE = "android_rate_install_date";
    public static final String KEY_LAUNCH_TIMES = "android_rate_launch_times";
    public static final String KEY_TIME_SPENT_IN_ECU = "android_rate_time_spent_in_ecu";
    public static final String KEY_AGREE_SHOW_DIALOG = "android_rate_is_agree_show_dialog";
    public static final String KEY_REMIND_DATE = "android_rate_remind_date";

    // The prompt is offered once the app is installed for 10 days, was started 10 times and was
    // connected to ECUs for 10 minutes; "later" postpones it by one day, "no" ends it for good.
    public static final long INSTALL_DAYS = 10;
    public static final int LAUNCH_TIMES = 10;
    public static final long TIME_SPENT_IN_ECU_MS = 10 * 60 * 1000L;
    public static final long REMIND_INTERVAL_DAYS = 1;

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static FeatureFlags instance;

    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    /**
     * Unknown keys are off.
     */
    public boolean isEnabled(String key) {
        if (RATE_APP.equals(key)) {
            return isRateDialogDue(System.currentTimeMillis());
        }
        return false;
    }

    public boolean isRateDialogDue(long now) {
        SharedPreferences prefs = getPreferences();
        if (!prefs.getBoolean(KEY_AGREE_SHOW_DIALOG, true)) {
            return false;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, 0);
        long remindDate = prefs.getLong(KEY_REMIND_DATE, 0);
        return installDate != 0
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES
                && now - installDate >= INSTALL_DAYS * DAY_MS
                && now - remindDate >= REMIND_INTERVAL_DAYS * DAY_MS
                && prefs.getLong(KEY_TIME_SPENT_IN_ECU, 0) >= TIME_SPENT_IN_ECU_MS;
    }

    /**
     * "Rate now" and "no, thanks" both end the prompt for good.
     */
    public void setRateDialogAgreed(boolean agreeShowDialog) {
        getPreferences().edit().putBoolean(KEY_AGREE_SHOW_DIALOG, agreeShowDialog).apply();
    }

    /**
     * "Later" asks again after the remind interval.
     */
    public void remindRateDialogLater(long now) {
        getPreferences().edit().putLong(KEY_REMIND_DATE, now).apply();
    }

    private SharedPreferences getPreferences() {
        Context context = RepositoryManager.getInstance().context;
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
