/*
 * Exercises the connected demo engine ECU in MainActivity over Wifi. setUp starts the app against
 * a new AccountServerStandIn and opens the ECU list at index 0, and each test connects to "Engine
 * control module" through EcuScreens. One test taps the overview buttons through open, which waits
 * for the job fragment, records it and pops back. Another runs the first optional feature's first
 * execute action twice through run and answers its MessageBoxDialog each time. The last turns the
 * logger on before connecting, reads the session log file, then disconnects and inspects the
 * zipped log that the SendLogsActivity intent carries.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ecu.simulation.MessageBoxDialog;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import ecu.api.EcuSession;

import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.core.Settings;
import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureType;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.DtcFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.EcuReadParametersFragment;
import eu.veltero.ui.ecu.fragments.FeatureListFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;
import eu.veltero.ui.ecu.lambdas.LambdaSelectFragment;
import eu.veltero.ui.sendlog.SendLogsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The connected demo engine ECU: what its overview buttons open, the engine's message boxes, the session log. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private AccountServerStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        // Kept in a field because both the tests and the run helper look up dialogs and started
        // activities on it.
        activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
        EcuScreens.openEcuList(activity, 0);
    }

    @After
    public void tearDown() {
        EcuScreens.stop(server);
    }

    /** Taps the button and answers the job it opened in the ECU screen, then goes back to the overview. */
    private static Fragment open(EcuFragment host, int button) {
        // The cast requires the overview to be the host's child. Each call of open ends with the
        // overview back in place, so calls can follow one another.
        EcuOverviewFragment overview = (EcuOverviewFragment) EcuScreens.child(host);
        EcuScreens.click(overview.requireView(), button);
        // The button's fragment transaction runs on the looper, so this waits up to 5000 ms until
        // the child is no longer the overview.
        Looping.until(() -> !(EcuScreens.child(host) instanceof EcuOverviewFragment), 5000);
        Fragment job = EcuScreens.child(host);
        // popBackStackImmediate pops synchronously. The following wait still makes sure the
        // overview is the child again before the next open casts it.
        host.getChildFragmentManager().popBackStackImmediate();
        Looping.until(() -> EcuScreens.child(host) instanceof EcuOverviewFragment, 5000);
        return job;
    }

    /**
     * Reads one value from the fragment's argument bundle. A key that was never put returns null,
     * which then fails the assertEquals that uses it.
     */
    private static Object argument(Fragment fragment, String key) {
        Bundle arguments = fragment.getArguments();
        return arguments.get(key);
    }

    @Test
    public void eachOverviewButtonOpensTheJobItNames() {
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");

        Fragment info = open(host, R.id.ecuInfoButton);
        assertTrue(info instanceof EcuReadParametersFragment);
        // The information and configurations buttons are told apart here by the
        // arg_parameters_type argument, EcuInfo or Configuration.
        assertEquals(Ecu.ParameterType.EcuInfo, argument(info, "arg_parameters_type"));
        assertEquals(Ecu.ParameterType.Configuration, argument(open(host, R.id.configurationsButton), "arg_parameters_type"));
        assertTrue(open(host, R.id.liveParametersButton) instanceof LiveParametersFragment);
        assertTrue(open(host, R.id.faultCodesButton) instanceof DtcFragment);
        Fragment tests = open(host, R.id.testsButton);
        assertTrue(tests instanceof FeatureListFragment);
        assertEquals(FeatureType.Test, argument(tests, "arg_feature_type"));
        assertTrue(open(host, R.id.lambdasButton) instanceof LambdaSelectFragment);

        // the cockpit button fills the grid's last row, on the screen
        EcuOverviewFragment overview = (EcuOverviewFragment) EcuScreens.child(host);
        View cockpit = overview.cockpitButton;
        // A height above zero shows the button was laid out. A bottom within the grid's height
        // shows it does not spill out of the grid.
        assertTrue(cockpit.getHeight() > 0 && cockpit.getBottom() <= overview.buttonsGrid.getHeight());
        int[] at = new int[2];
        cockpit.getLocationInWindow(at);
        // getLocationInWindow puts x in at[0] and y in at[1]. For example, y 2400 plus height 200
        // must not exceed the decor view's height, so the whole button is on screen.
        assertTrue(at[1] + cockpit.getHeight() <= activity.getWindow().getDecorView().getHeight());
        assertEquals("Cockpit", EcuScreens.text(cockpit, R.id.cockpitButtonText));
        assertTrue(open(host, R.id.cockpitButton) instanceof CockpitListFragment);
    }

    @Test
    public void theEnginesMessageBoxIsAnsweredAndItsActionGoesOn() {
        EcuScreens.connect(activity, "Engine control module");
        // Takes the session from the repository singleton. Index 0 is taken to be the radiator fan
        // test, whose message box run checks by title.
        EcuSession session = RepositoryManager.getInstance().getEcuRepository();
        Feature fan = session.getOptionalFeatures().get(0);

        // the radiator fan test asks before it runs; Cancel stops it
        assertEquals("Radiator fan: cancelled", run(session, fan, R.id.negativeButton, "Cancel"));
        // Ok lets it go on
        assertEquals("Radiator fan running at 40 %", run(session, fan, R.id.positiveButton, "Ok"));
    }

    /**
     * Runs the fan action with the single argument "40", which comes back in the result text as
     * "40 %". The AtomicReference is a holder that the callback lambda can set, since a local
     * variable captured by a lambda cannot be reassigned.
     */
    private String run(EcuSession session, Feature fan, int button, String label) {
        AtomicReference<Outcome<Feature.MessageBoxResult>> result = new AtomicReference<>();
        TaskHandle<Outcome<Feature.MessageBoxResult>> task = session.runFeatureAction(fan, fan.getExecute().get(0), Arrays.asList("40"));
        task.addResultCallback(result::set);
        MessageBoxDialog box = EcuScreens.find(activity, MessageBoxDialog.class);
        assertEquals("Radiator fan", EcuScreens.text(box.requireView(), eu.veltero.obdcon.R.id.title));
        assertEquals("Keep hands clear of the radiator fan. Start the test?",
                EcuScreens.text(box.requireView(), eu.veltero.obdcon.R.id.content));
        // The label is a textView inside the button view, so the button is looked up first and its
        // text inside it.
        TextView buttonText = box.requireView().findViewById(button).findViewById(R.id.textView);
        assertEquals(label, buttonText.getText().toString());
        EcuScreens.click(box.requireView(), button);
        // Waits for the action's outcome first, then for the dialog to leave, so the second call
        // of run does not find the first call's dialog.
        Looping.until(() -> result.get() != null, 5000);
        Looping.until(() -> !box.isAdded(), 5000);
        return result.get().value.getText();
    }

    @Test
    public void aLoggedSessionIsWrittenZippedAndOfferedForSending() throws Exception {
        EcuListFragment list = EcuScreens.shown(activity, EcuListFragment.class);
        // Checked before connecting, so the logger is already on when the connection is made and
        // the log records it.
        list.loggerToggle.setChecked(true);
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");
        EcuLogger logger = EcuLogger.getInstance();
        assertTrue(logger.logging);
        // logSession holds the log file's path. The whole file is read as UTF-8 and passed as the
        // assertion message, so a failure prints the log.
        String log = new String(Files.readAllBytes(new File(logger.logSession).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Car: [501] Demo Car"));
        assertTrue(log, log.contains("Connected with Engine control module"));

        EcuScreens.click(EcuScreens.child(host).requireView(), R.id.disconnectButton);
        Intent send = null;
        // The send intent appears only after the disconnect has run on the looper, so this polls
        // every 50 ms for up to 5 s. If nothing starts in time, send stays null and the test fails
        // at the next line.
        long end = System.currentTimeMillis() + 5000;
        while (send == null && System.currentTimeMillis() < end) {
            Looping.run(50);
            send = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SendLogsActivity.class.getName(), send.getComponent().getClassName());
        // The intent carries the EcuLog as a Serializable extra, and its file is the zip checked
        // below.
        EcuLog sent = (EcuLog) send.getSerializableExtra("log_file_extra");
        try (ZipFile zip = new ZipFile(sent.getFile())) {
            // The car entry is expected in the zip comment in a quoted key and value form, and the
            // archive holds exactly one entry.
            assertTrue(zip.getComment(), zip.getComment().contains("\"Car\": \"[501] Demo Car\""));
            assertEquals(1, zip.size());
        }
    }
}
