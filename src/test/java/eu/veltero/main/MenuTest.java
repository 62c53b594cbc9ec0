/*
 * Drives the main menu after MainScreenTestBase's sign-in. Each test calls openMain, clicks menu
 * items by view id, and checks which fragment sits in the main container, or which activity or
 * toast followed. The click and back helpers run the looper for 200 ms after each action so
 * fragment transactions settle before the next assertion. One test covers the first-run consent
 * screen in front of the OBD list. One covers settings, favourites, the help link and the
 * two-press quit. One covers the Simulation connection type, stored before the screen opens.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.account.CoroutineUtils;
import app.core.TextResources;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.IntroductionFragment;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;
import eu.veltero.ui.menu.MenuFragment;
import eu.veltero.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The main menu (behind the licence dialog, which stays up): what each item opens, back to quit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends MainScreenTestBase {

    /**
     * Clicks a view of the main activity by id, then runs the looper so the resulting fragment
     * change is committed before shown() is read.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Looping.run(200);
    }

    /**
     * Calls onBackPressed directly rather than sending a key event, then lets the back stack
     * settle.
     */
    private void back() {
        activity.onBackPressed();
        Looping.run(200);
    }

    @Test
    public void obdAsksForConsentFirstThenOpensTheList() {
        openMain();
        // On a plain sign-in, diagnostics and history are gone from the layout, while the
        // simulation marker keeps its space but stays invisible; it becomes visible only in the
        // Simulation test below.
        assertEquals(View.GONE, activity.findViewById(R.id.diagnosticsButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.historyButton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.simulationEnabledButton).getVisibility());
        // The first OBD click shows the introduction; accepting it must store the intro-accepted
        // flag and turn on crash reporting, both checked right after.
        click(R.id.obdButton);
        assertTrue(shown() instanceof IntroductionFragment);
        click(R.id.acceptButton);
        assertTrue(shown() instanceof ObdIIListFragment);
        assertTrue(CoroutineUtils.getBoolean(activity, "key_is_intro_accepted", false));
        assertTrue(Settings.getInstance().isEnabledCrashlytics(activity));

        // Once consent is stored, a second OBD click skips the introduction and opens the list
        // straight away.
        back();
        assertTrue(shown() instanceof MenuFragment);
        click(R.id.obdButton);
        assertTrue(shown() instanceof ObdIIListFragment);
    }

    @Test
    public void itemsOpenTheirScreensAndBackAsksBeforeQuitting() {
        openMain();
        click(R.id.settingsButton);
        assertTrue(shown() instanceof SettingsFragment);
        back();
        click(R.id.favouriteButton);
        assertTrue(shown() instanceof FavouriteCarsFragment);
        back();

        // Help replaces no fragment: it starts a VIEW intent for the help page carrying the custom
        // tabs session extra, so the menu is still shown afterwards.
        click(R.id.helpButton);
        Intent help = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://vendor.example/help/", help.getDataString());
        assertTrue(help.hasExtra("android.support.customtabs.extra.SESSION"));

        assertTrue(shown() instanceof MenuFragment);
        // The first back on the menu only shows the press-again toast and keeps the activity; the
        // second back finishes it.
        back();
        assertEquals(TextResources.getString(LocalizedString.menu_pressAgainToQuit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simulationMarkerLeadsToSettingsAndBlocksFavourites() {
        // The connection type is stored before openMain so that the menu is built already in
        // Simulation.
        Settings.getInstance().setConnectionType(org.robolectric.RuntimeEnvironment.getApplication(),
                Settings.ConnectionType.Simulation);
        openMain();
        View marker = activity.findViewById(R.id.simulationEnabledButton);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // In Simulation, favourites is refused with a toast and the menu stays shown, while the
        // marker itself opens settings.
        click(R.id.favouriteButton);
        assertEquals(TextResources.getString(LocalizedString.favouriteCars_notAvailableInSimulation),
                ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MenuFragment);
        marker.performClick();
        Looping.run(200);
        assertTrue(shown() instanceof SettingsFragment);
    }
}
