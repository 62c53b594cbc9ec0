/*
 * Drives the OBD-II protocol list of MainActivity under Robolectric, over the Wifi connection
 * type, against a new AccountServerStandIn for the test, which tearDown stops through
 * EcuScreens.stop. The test reaches the list from the menu fragment through openObdList. It checks
 * the row names and that the locked panel shows in place of the logger toggle. It also checks that
 * the first row ignores a tap, and that the client panel button starts a browser intent for the
 * server's profile page.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ecu.simulation.SimulationWarningDialog;
import app.prirotix.adapter.EcuListAdapter;
import app.repository.RepositoryManager;

import ecu.simulation.SimulatedEcuSession;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The OBD-II list, behind the licence (never granted here), over an adapter and in the Simulation connection type. */
@RunWith(RobolectricTestRunner.class)
public class ObdListTest {
    /**
     * Expected row names in order. List equality compares size and order, so an added, dropped or
     * reordered protocol fails the first assertion.
     */
    private static final List<String> PROTOCOLS = Arrays.asList("Automatic protocol detection",
            "SAE J1850 PWM (41.6 kbaud)", "SAE J1850 VPW (10.4 kbaud)", "ISO 9141-2 (5 baud init)",
            "ISO 14230-4 KWP (5 baud init)", "ISO 14230-4 KWP (fast init)",
            "ISO 15765-4 CAN (11 bit ID, 500 kbaud)", "ISO 15765-4 CAN (29 bit ID, 500 kbaud)");

    /**
     * Made anew in setUp, so the requests and accounts that one test records never reach another
     * test.
     */
    private AccountServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
    }

    @After
    public void tearDown() {
        EcuScreens.stop(server);
    }

    /**
     * Finds the menu fragment by its "menu_tag" tag and taps obdButton in its view. It then
     * returns the list fragment that EcuScreens.shown reports. requireView throws if the menu has
     * no view yet, so this is called only after the activity has started.
     */
    private ObdIIListFragment openObdList(MainActivity activity) {
        EcuScreens.click(activity.getSupportFragmentManager().findFragmentByTag("menu_tag").requireView(), R.id.obdButton);
        return EcuScreens.shown(activity, ObdIIListFragment.class);
    }

    @Test
    public void withoutLicenceTheProtocolsAreLockedAndTheClientPanelIsOffered() {
        MainActivity activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
        ObdIIListFragment list = openObdList(activity);

        assertEquals(PROTOCOLS, EcuScreens.rows(list.listView, R.id.name));
        assertEquals(View.VISIBLE, list.lockedInfoContainer.getVisibility());
        assertEquals(View.GONE, list.loggerToggle.getVisibility());
        // a locked row does not answer a tap: the screen stays
        assertFalse(list.listView.getChildAt(0).performClick());
        // Gives any navigation that the tap might have posted 200 ms to run, so the next check
        // would see a screen change if one happened.
        Looping.run(200);
        // Same instance rather than just the same class, so a fresh list fragment replacing this
        // one would also fail.
        assertSame(list, EcuScreens.shown(activity, ObdIIListFragment.class));

        EcuScreens.click(list.requireView(), R.id.clientPanelButton);
        // getNextStartedActivity removes the intent from the shadow's queue, so this reads the
        // browser start caused by the button.
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The page is built from the server's own URL plus "/profile/", so it follows whatever
        // port the server got.
        assertEquals(server.url() + "/profile/", browser.getDataString());
    }

}
