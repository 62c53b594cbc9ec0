/*
 * Covers the send-logs screen with ECU log files written straight into the ECU logger's directory
 * and uploaded to AccountServerStandIn. One test puts two logs on the pending list before opening
 * the menu and reaches the screen through the menu button. The others open SendLogsActivity with a
 * single log in the log_file_extra extra. waitForResult polls until the result container is
 * visible. Each test then checks the result title, the server's uploads, the pending list and
 * whether the log file still exists.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.TextResources;
import app.log.LogManager;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.sendlog.SendLogsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Send logs: the pending ECU logs go to the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendLogsTest extends MainScreenTestBase {

    /** An ECU log file as the ECU logger leaves it, not yet in the pending list. */
    private EcuLog ecuLog(String name, String car) throws Exception {
        // The file holds the ASCII text "log of " plus the car name, so an upload's bytes can be
        // matched to the car it was made for.
        File file = new File(EcuLogger.getInstance().getLogDirectory(), name);
        Files.write(file.toPath(), ("log of " + car).getBytes(StandardCharsets.US_ASCII));
        return new EcuLog(file, car);
    }

    /**
     * Builds the activity from the given intent through its full start lifecycle and runs the
     * looper so its first view state is shown.
     */
    private SendLogsActivity openSendLogs(Intent intent) {
        SendLogsActivity logs = Robolectric.buildActivity(SendLogsActivity.class, intent).setup().get();
        Looping.run(200);
        return logs;
    }

    /**
     * Checks the container for null first because it may not be in the view tree yet; gives up
     * after 15 seconds.
     */
    private void waitForResult(SendLogsActivity logs) {
        Looping.until(() -> logs.findViewById(R.id.resultContainer) != null
                && logs.findViewById(R.id.resultContainer).getVisibility() == View.VISIBLE, 15000);
    }

    private String text(SendLogsActivity logs, int id) {
        return ((TextView) logs.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingLogsAreSentFromTheMenu() throws Exception {
        List<EcuLog> pending = new ArrayList<>();
        pending.add(ecuLog("a.log", "Demo car A"));
        pending.add(ecuLog("b.log", "Demo car B"));
        // Saving the pending list before openMain is what makes the menu show the send-logs
        // button.
        LogManager.getInstance().savePendingLogs(RuntimeEnvironment.getApplication(), pending);
        openMain();
        View button = activity.findViewById(R.id.sendLogsButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The click only records the started intent; the test builds SendLogsActivity itself from
        // that intent.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SendLogsActivity.class.getName(), next.getComponent().getClassName());

        SendLogsActivity logs = openSendLogs(next);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.questionContainer).getVisibility());
        logs.findViewById(R.id.yesButton).performClick();
        waitForResult(logs);
        assertEquals(TextResources.getString(LocalizedString.sendLogs_successfullySend), text(logs, R.id.resultTitle));
        assertEquals(View.GONE, logs.findViewById(R.id.tryAgainButton).getVisibility());
        // Each pending log is uploaded separately, in list order: the first carries the car field
        // and file bytes of Demo car A. Afterwards nothing is pending and the sent files are
        // deleted.
        assertEquals(2, server.uploads.size());
        AccountServerStandIn.Upload first = server.uploads.get(0);
        assertEquals("Demo car A", first.fields.get("car"));
        assertEquals("log of Demo car A", new String(first.file, StandardCharsets.US_ASCII));
        assertTrue(LogManager.getInstance().loadPendingLogs(logs).isEmpty());
        assertFalse(pending.get(1).getFile().exists());

        logs.findViewById(R.id.okButton).performClick();
        assertTrue(logs.isFinishing());
        // Pausing and resuming the main activity; after that the send-logs button must be gone,
        // since nothing is pending any more.
        controller.pause().resume();
        Looping.run(100);
        assertEquals(View.GONE, activity.findViewById(R.id.sendLogsButton).getVisibility());
    }

    @Test
    public void refusedUploadOffersRetryAndKeepsTheLog() throws Exception {
        openMain();
        EcuLog log = ecuLog("c.log", "Demo car C");
        Intent intent = new Intent(activity, SendLogsActivity.class).putExtra("log_file_extra", log);
        SendLogsActivity logs = openSendLogs(intent);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.infoContainer).getVisibility());
        ((EditText) logs.findViewById(R.id.logDescription)).setText("Engine light on");
        // Taking the only token out of the server's map makes it reject the upload. The account
        // object is kept so the same token can be put back for the retry.
        String token = server.tokens.keySet().iterator().next();
        AccountServerStandIn.Account account = server.tokens.remove(token);
        logs.findViewById(R.id.sendButton).performClick();
        waitForResult(logs);
        assertEquals(TextResources.getString(LocalizedString.sendLogs_failedToSendLogs), text(logs, R.id.resultTitle));
        assertEquals(View.VISIBLE, logs.findViewById(R.id.tryAgainButton).getVisibility());
        // A failed send keeps the log on the pending list and its file on disk.
        assertEquals(1, LogManager.getInstance().loadPendingLogs(logs).size());
        assertTrue(log.getFile().exists());
        // the log is still offered after the failed send
        assertTrue(LogManager.getInstance().hasPendingLogs(logs));

        // With the token back, the retry must upload once and carry the description typed before
        // the first attempt.
        server.tokens.put(token, account);
        logs.findViewById(R.id.tryAgainButton).performClick();
        // The result container is still visible from the failure, so waiting only for the result
        // would return at once; waiting for the upload first avoids reading the old result.
        Looping.until(() -> server.uploads.size() == 1, 15000);
        waitForResult(logs);
        assertEquals(TextResources.getString(LocalizedString.sendLogs_successfullySend), text(logs, R.id.resultTitle));
        assertEquals("Engine light on", server.uploads.get(0).fields.get("description"));
        assertTrue(LogManager.getInstance().loadPendingLogs(logs).isEmpty());
    }

    @Test
    public void declinedLogIsDiscarded() throws Exception {
        openMain();
        EcuLog log = ecuLog("d.log", "Demo car D");
        SendLogsActivity logs = openSendLogs(new Intent(activity, SendLogsActivity.class).putExtra("log_file_extra", log));
        // Cancel finishes the screen, deletes the file, and leaves nothing pending and nothing
        // uploaded.
        logs.findViewById(R.id.cancelButton).performClick();
        assertTrue(logs.isFinishing());
        assertFalse(log.getFile().exists());
        assertTrue(LogManager.getInstance().loadPendingLogs(logs).isEmpty());
        assertTrue(server.uploads.isEmpty());
    }
}
