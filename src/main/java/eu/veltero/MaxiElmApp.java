/*
 * Application class that loads the native libraries when the class loads and runs app-wide setup
 * in onCreate before any screen appears. onCreate reads stored flags, hands this context to the
 * static helpers, creates the connection manager, starts logging and timing, and updates an
 * install date and launch counter in the preferences file "android_rate_pref_file". isReady
 * reports the static ready flag, which onCreate clears. attachToActivity closes the caller's tasks
 * and starts the splash screen in a new task.
 */
package eu.veltero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.connection.ConnectionManager;
import app.core.AppFlags;
import app.core.DatabaseUtils;
import app.catalog.SharedState;
import app.core.logs.LogArchiver;
import app.lanvira.CarsHistoryManager;
import app.lanvira.FavouriteCarsManager;
import app.core.units.UnitConverter;
import app.account.CoroutineUtils;
import app.ui.base.ActivityAware;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.veltero.core.Settings;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.logger.Logger;
import eu.veltero.ui.launch.splash.SplashActivity;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import java.util.Date;
import java.util.Locale;

public class MaxiElmApp extends MultiDexApplication implements ActivityAware {
    /**
     * Static, so it is shared by the whole process; onCreate sets it false on each start and
     * isReady returns it as is.
     */
    public static boolean ready = false;

    static {
        // The libraries load in the listed order the first time the class is used, before
        // onCreate; System.loadLibrary throws UnsatisfiedLinkError if one cannot be found, so the
        // app cannot start.
        System.loadLibrary("jsoncpp");
        System.loadLibrary("jnipp");
        System.loadLibrary("db");
        System.loadLibrary("logger");
        System.loadLibrary("ecu");
        System.loadLibrary("obdcon");
        System.loadLibrary("obdconwrapper");
        System.loadLibrary("resource");
        System.loadLibrary("maxielm");
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    // Restarts the app from the splash screen.
    @Override
    public void attachToActivity(Activity activity) {
        // finishAffinity closes this activity and those below it with the same affinity; NEW_TASK
        // is required because the start comes from the application context, not from an activity.
        activity.finishAffinity();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ready = false;

        // Both flags fall back to false when the stored key is absent, so a fresh install runs
        // with test and dev modes off.
        AppFlags.testEnabled = CoroutineUtils.getBoolean(this,"key_test_enabled",false);
        AppFlags.devAvailable = CoroutineUtils.getBoolean(this,"key_dev_available",false);

        LogArchiver.analytics = FirebaseAnalytics.getInstance(this);
        UnitConverter.context = this;
        FavouriteCarsManager.init(this);
        CarsHistoryManager.init(this);
        SharedState.init(this);

        ConnectionManager.create();

        // The elapsed time covers Logger.init, the startup logs, EcuLogger.initialize and the
        // architecture lookup, and is logged in milliseconds.
        long start_time = System.currentTimeMillis();
        Logger.init(this, true,true, Settings.getInstance().isEnabledCrashlytics(this));
        Logger.addLog(Logger.Tag.Debug,"###########################################################");
        Logger.addLog(Logger.Tag.Debug,"Crashlytics: " + Settings.getInstance().isEnabledCrashlytics(this));
        Logger.addLog(Logger.Tag.App,"MaxiElmApp onCreate" );
        EcuLogger.initialize(this);

        Logger.setString("Bit type", DatabaseUtils.getArchitecture().getValue());
        long delta_time = System.currentTimeMillis() - start_time;
        Logger.addLog(Logger.Tag.App, String.format(Locale.ENGLISH, "MaxiElmApp time: %d", delta_time));

        Context context = this.getApplicationContext();

        // An install date of 0 means the key was never written, so only the first run stores the
        // current time in milliseconds; later runs keep that value.
        boolean isFirstRun = context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getLong("android_rate_install_date", 0) == 0;
        if (isFirstRun) {
            SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }

        // The launch counter defaults to 0 and rises by one on each process start, so the first
        // launch stores 1; apply writes in the background.
        int launchTimes = context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getInt("android_rate_launch_times", 0);
        launchTimes++;
        SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).edit();
        editor.putInt("android_rate_launch_times", launchTimes);
        editor.apply();

    }
}
