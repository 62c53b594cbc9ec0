/*
 * Exercises connects to the demo car's ECUs through the Wi-Fi adapter at the local address: the
 * progress texts, the overview's feature buttons, the disconnect dialog, a connect to an engine
 * that does not answer, and a dropped connection. Tests tap an ECU row and wait in
 * EcuScreens.connected until the host fragment's child is no longer the connect screen, then check
 * which child it became. Whether a session is open is read from the ECU repository held by
 * RepositoryManager, which tearDown also uses to close a session left active.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.gridlayout.widget.GridLayout;

import app.ecu.session.select.EcuConnection;
import app.ecu.simulation.CloseConnectionDialog;
import app.repository.RepositoryManager;

import eu.veltero.core.Settings;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;
import eu.veltero.ui.sendlog.SendLogsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Connecting to an ECU of the demo car over the Wi-Fi adapter: progress, overview, disconnect, failure, connection loss. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private AccountServerStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
    }

    @After
    public void tearDown() {
        EcuScreens.stop(server);
    }

    /**
     * Collects the ids of the grid's visible children in child order, so the expected lists follow
     * the grid's layout order. Children that are GONE or INVISIBLE are left out.
     */
    static List<Integer> buttons(EcuOverviewFragment overview) {
        GridLayout grid = overview.buttonsGrid;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) ids.add(grid.getChildAt(i).getId());
        }
        return ids;
    }

    @Test
    public void connectShowsTheProgressThenTheOverviewAndDisconnectReturnsToTheList() {
        EcuListFragment list = EcuScreens.openEcuList(activity, 0);
        // Registered before the tap, so the connect screen's progress view is hooked when its view
        // is created. Each text is kept once, in the order first seen.
        List<String> progress = EcuScreens.watchProgress(activity);
        EcuScreens.tap(list.requireView().findViewById(R.id.listView), R.id.name, "Engine control module");
        // The progress check below uses containsAll rather than equality, so other texts in
        // between do not fail it. Its message prints the whole list.
        EcuFragment host = EcuScreens.connected(activity);
        // the connect task's steps and the engine's own progress text (through the ApplicationHandler)
        assertTrue(progress.toString(), progress.containsAll(Arrays.asList("Loading ecu", "Loading Engine control module")));

        EcuOverviewFragment overview = (EcuOverviewFragment) EcuScreens.child(host);
        assertEquals("Engine control module", EcuScreens.text(overview.requireView(), R.id.barTitleTextView));
        // the engine ECU allows reading faults, values, identification and configuration, tests and lambdas
        assertEquals(Arrays.asList(R.id.ecuInfoButton, R.id.configurationsButton, R.id.liveParametersButton,
                R.id.faultCodesButton, R.id.testsButton, R.id.lambdasButton, R.id.cockpitButton), buttons(overview));
        assertEquals(View.VISIBLE, overview.favouriteButton.getVisibility());
        assertTrue(RepositoryManager.getInstance().getEcuRepository().isActive());

        // Uses performClick directly rather than click, so no looper run happens before the
        // dialog's first progress text is read.
        assertTrue(overview.requireView().findViewById(R.id.disconnectButton).performClick());
        CloseConnectionDialog closing = EcuScreens.find(activity, CloseConnectionDialog.class);
        // "closing" until the disconnect task starts, then "disconnecting"
        assertTrue(Arrays.asList("Closing ecu connection", "Disconnecting")
                .contains(EcuScreens.text(closing.requireView(), R.id.progressTextView)));
        // The list can come back while the closing dialog is still on screen, hence the separate
        // wait for the dialog to go before the repository is checked.
        EcuScreens.shown(activity, EcuListFragment.class);
        Looping.until(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof CloseConnectionDialog), 5000);
        assertFalse(RepositoryManager.getInstance().getEcuRepository().isActive());

        // the airbag ECU reads identification and faults only: no live values, so no cockpit either
        EcuFragment airbag = EcuScreens.connect(activity, "Airbag control module");
        // connect finds the ECU list already shown, so the same car and engine choice is reused
        // for the airbag ECU.
        assertEquals(Arrays.asList(R.id.ecuInfoButton, R.id.faultCodesButton),
                buttons((EcuOverviewFragment) EcuScreens.child(airbag)));
    }

    @Test
    public void aFailedConnectShowsTheFailedScreenWithSendLogsRetryAndReturn() {
        // the 1.4 TSI is not fitted to the demo car: its ECU does not answer
        EcuScreens.openEcuList(activity, 1).loggerToggle.setChecked(true);
        // The logger toggle is turned on before the connect, so the failed session leaves a log
        // that the send button can pass on.
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");
        View failed = EcuScreens.child(host).requireView();
        assertEquals("Failed to connect", EcuScreens.text(failed, R.id.titleTextView));
        assertEquals("Failed to connect with ecu", EcuScreens.text(failed, R.id.errorTextView));

        // the session was logged: its log can be sent
        assertEquals(View.VISIBLE, failed.findViewById(R.id.sendLogButton).getVisibility());
        EcuScreens.click(failed, R.id.sendLogButton);
        // SendLogsActivity is read as the next activity started by this activity; its extra
        // carries the log, whose file must be a zip.
        Intent send = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SendLogsActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(((EcuLog) send.getSerializableExtra("log_file_extra")).getFile().getName().endsWith(".zip"));

        // Retrying against the same ECU, which does not answer, fails again, so the host ends on
        // the failure screen a second time.
        EcuScreens.click(failed, R.id.tryAgainButton);
        EcuScreens.connected(activity);
        assertTrue(EcuScreens.child(host) instanceof EcuConnectFailedFragment);

        // Return leaves the host and brings back the ECU list it was opened from.
        EcuScreens.click(EcuScreens.child(host).requireView(), R.id.returnButton);
        EcuScreens.shown(activity, EcuListFragment.class);
    }

    @Test
    public void aLostConnectionShowsTheFailedScreenAndRetryConnectsAgain() {
        EcuScreens.openEcuList(activity, 0);
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");
        // the adapter goes away: the keep-alive fails
        ((EcuConnection) RepositoryManager.getInstance().getEcuRepository()).ecu.getConnection().close();
        // Nothing is tapped before this wait: the host swaps its child to the failure screen by
        // itself once the closed connection fails.
        Looping.until(() -> EcuScreens.child(host) instanceof EcuConnectFailedFragment, 5000);
        assertEquals("Lost connection", EcuScreens.text(EcuScreens.child(host).requireView(), R.id.titleTextView));

        // Try again reconnects to the same ECU with the same settings. The adapter still answers,
        // so this time the connect ends on the overview.
        EcuScreens.click(EcuScreens.child(host).requireView(), R.id.tryAgainButton);
        EcuScreens.connected(activity);
        assertTrue(EcuScreens.child(host) instanceof EcuOverviewFragment);
        assertTrue(RepositoryManager.getInstance().getEcuRepository().isActive());
    }
}
