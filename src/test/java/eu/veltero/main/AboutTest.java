/*
 * Tests the About screen reached from the main screen's info button, and the developer tools it
 * unlocks. openAbout goes through openMain, clicks info and asserts that AboutFragment is shown;
 * text reads a TextView and clipboard reads the first item of the system clipboard. The first test
 * checks the database and app versions, the library list and the two buttons that copy text. The
 * second taps the logo seven times, then uses the settings' test switch and the deactivate and
 * disable buttons, checking the stored keys and AppFlags after each step.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppFlags;
import app.core.AppVersion;
import app.account.CoroutineUtils;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.AboutFragment;
import eu.veltero.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About (behind the licence dialog): versions, libraries, clipboard copies, developer unlock. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends MainScreenTestBase {

    private void openAbout() {
        openMain();
        activity.findViewById(R.id.infoButton).performClick();
        // The fragment change runs asynchronously, so the looper is run before shown() is checked.
        Looping.run(200);
        assertTrue(shown() instanceof AboutFragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null until something is copied, so this helper is only called
        // after a copy button has been clicked.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsVersionsAndCopiesInfoAndLog() {
        openAbout();
        assertEquals(EcuDb.getInstance().getInfo().getVersion(), text(R.id.dbVersion));
        // Checks both that the view shows EcuDb's version and which version the loaded database
        // reports in this setup.
        assertEquals("2024.03.1", text(R.id.dbVersion));
        assertEquals("2024-03-01", text(R.id.dbDate));
        assertEquals(AppVersion.getVersionName(activity), text(R.id.versionTextView));
        RecyclerView libraries = activity.findViewById(R.id.libraryInfoListView);
        assertTrue(libraries.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.termsButton).performClick();
        // The click puts CoroutineUtils.getInfoText() on the clipboard, and that text includes the
        // licence state.
        assertEquals(CoroutineUtils.getInfoText(), clipboard());
        // Passing the clip as the message shows the whole copied text if the assertion fails.
        assertTrue(clipboard(), clipboard().contains("LicenseState: NoLicense"));
        activity.findViewById(R.id.privacyPolicyButton).performClick();
        // This button copies a log that includes the application's onCreate entry.
        assertTrue(clipboard().contains("MaxiElmApp onCreate"));
    }

    @Test
    public void sevenTapsOnTheLogoUnlockTheDeveloperTools() {
        openAbout();
        View logo = activity.findViewById(R.id.MaxiElmLogo);
        // Six taps leave the key false and the seventh sets it, so the threshold is exactly seven.
        for (int i = 0; i < 6; i++) logo.performClick();
        assertFalse(CoroutineUtils.getBoolean(activity, "key_dev_available", false));
        logo.performClick();
        assertTrue(CoroutineUtils.getBoolean(activity, "key_dev_available", false));
        assertTrue(AppFlags.devAvailable);
        assertEquals("Developer options enabled", ShadowToast.getTextOfLatestToast());

        // Back leaves About for the main screen, where the settings button is reached.
        activity.onBackPressed();
        Looping.run(200);
        activity.findViewById(R.id.settingsButton).performClick();
        Looping.run(200);
        assertTrue(shown() instanceof SettingsFragment);
        SwitchCompat toggleTest = activity.findViewById(R.id.toggleTest);
        // The test switch is shown only because the developer tools were unlocked above.
        assertEquals(View.VISIBLE, toggleTest.getVisibility());
        toggleTest.performClick();
        assertTrue(AppFlags.testEnabled);
        assertTrue(CoroutineUtils.getBoolean(activity, "key_test_enabled", false));
        // no adapter has been chosen yet
        activity.findViewById(R.id.deactivateButton).performClick();
        assertEquals("Interface deactivation failed!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.disableTestButton).performClick();
        assertEquals(View.GONE, toggleTest.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deactivateButton).getVisibility());
        // With a default of true, reading false proves a false value was stored, not merely that
        // the key is absent.
        assertFalse(CoroutineUtils.getBoolean(activity, "key_dev_available", true));
        assertFalse(CoroutineUtils.getBoolean(activity, "key_test_enabled", true));
    }
}
