/*
 * Seeds the rate prompt's shared preferences in beforeSignIn. The base calls it after the first
 * start and before sign-in, so the prompt is due when openMain shows the menu. prompt() returns
 * the first showing AlertDialog that Robolectric recorded. Each test presses one of its buttons
 * and then asks FeatureFlags whether the prompt is due at a later time.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.core.features.FeatureFlags;
import app.core.TextResources;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.testing.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The rate-app prompt on the main screen, once the app was installed, started and used long enough. */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest extends MainScreenTestBase {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    @Override
    protected void beforeSignIn() {
        // Install date 11 days back, 10 launches and 10 minutes of ECU time are written with
        // commit, so they are stored synchronously before the main screen reads them.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 11 * DAY_MS)
                .putInt("android_rate_launch_times", 10)
                .putLong("android_rate_time_spent_in_ecu", 10 * 60 * 1000L)
                .commit();
    }

    /**
     * Searches every dialog shown so far and fails the test if none is an AlertDialog still
     * showing.
     */
    private AlertDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        throw new AssertionError("no rate prompt shown");
    }

    @Test
    public void rateNowOpensTheStoreAndEndsThePrompt() {
        openMain();
        AlertDialog prompt = prompt();
        assertEquals(TextResources.getString(LocalizedString.rate_dialog_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Rate now starts a VIEW intent for the Play Store package. Afterwards the prompt must not
        // be due even 30 days later.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.run(100);
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(FeatureFlags.getInstance().isRateDialogDue(System.currentTimeMillis() + 30 * DAY_MS));
    }

    @Test
    public void laterAsksAgainAfterADay() {
        openMain();
        // Later, the neutral button, keeps the prompt quiet now but makes it due again just over a
        // day on: one day plus one second.
        prompt().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Looping.run(100);
        long now = System.currentTimeMillis();
        assertFalse(FeatureFlags.getInstance().isRateDialogDue(now));
        assertTrue(FeatureFlags.getInstance().isRateDialogDue(now + DAY_MS + 1000));
    }
}
