/*
 * Checks that starting the application reads the test and developer flags from the default
 * preferences and counts launches in the rating preferences. The test first asserts the state
 * after the first start. It then sets both flags, clears two singletons and runs onCreate again.
 * After that it expects both flags true, the launch count at 2 and the install date unchanged.
 */
package eu.veltero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.AppFlags;
import app.lanvira.CarsHistoryManager;
import app.lanvira.FavouriteCarsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxiElmAppTest {

    @Test
    public void onCreateReadsTheFlagsAndCountsLaunches() {
        MaxiElmApp app = (MaxiElmApp) RuntimeEnvironment.getApplication();
        SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        long installDate = rate.getLong("android_rate_install_date", 0);
        // Zero is the default passed to getLong, so any other value shows that the first start
        // stored an install date.
        assertNotEquals(0, installDate);
        assertEquals(1, rate.getInt("android_rate_launch_times", 0));
        assertFalse(AppFlags.testEnabled);
        assertFalse(AppFlags.devAvailable);

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_test_enabled", true).putBoolean("key_dev_available", true).commit();
        // the next start of the process: its once-only singletons are new
        FavouriteCarsManager.instance = null;
        CarsHistoryManager.instance = null;
        // Calling onCreate again on the same application object repeats the start within one
        // process.
        app.onCreate();

        assertTrue(AppFlags.testEnabled);
        assertTrue(AppFlags.devAvailable);
        assertEquals(2, rate.getInt("android_rate_launch_times", 0));
        assertEquals(installDate, rate.getLong("android_rate_install_date", 0));
    }
}
