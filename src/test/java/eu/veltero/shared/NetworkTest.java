package eu.veltero.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.account.ConnectionSettings;
import app.account.CoroutineUtils;
import app.core.TextResources;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.media.export.ValueParseException;
import app.net.OperationResult;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import ecu.api.DiagnosticService;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network side under the account jobs: the service's background calls, form posts, multipart uploads, replies. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private AccountServerStandIn server;
    private DiagnosticService service;

    @Before
    public void start() throws Exception {
        server = new AccountServerStandIn();
        CoroutineUtils.serverUrl = server.url();
        AppStart.load();
        service = RepositoryManager.getInstance().localStorage;
        server.register("Jan Novak", "jan@example.invalid", "p&ss=w\u00f6rd +1");
        OperationResult signIn = await(service.openSession(new ConnectionSettings("jan@example.invalid", "p&ss=w\u00f6rd +1", "", "", "")));
        assertTrue(signIn.status + " " + signIn.message, signIn.isOk());
    }

    @After
    public void stop() {
        server.stop();
        CoroutineUtils.serverUrl = null;
    }

    /** The result as a screen's callback gets it: on the main looper, once the background call is done. */
    private static <T> T await(TaskHandle<T> handle) {
        List<T> delivered = new ArrayList<>();
        handle.addResultCallback(r -> {
            if (Looper.myLooper() != Looper.getMainLooper()) throw new AssertionError("delivered off the main looper");
            delivered.add(r);
        });
        Looping.until(handle::isDone, 20000);
        assertEquals(1, delivered.size());
        // a callback added afterwards gets the same result at once
        AtomicReference<T> late = new AtomicReference<>();
        handle.addResultCallback(late::set);
        assertEquals(delivered.get(0), late.get());
        return late.get();
    }

    @Test
    public void chartUploadReachesTheServerWithItsFieldsAndFileIntact() throws IOException {
        // CSV text, a line that looks like a boundary, and every byte value
        byte[] content = new byte[600];
        byte[] text = "time;rpm\r\n0.0;780\r\n--===0===\r\n".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, content, 0, text.length);
        for (int i = text.length; i < content.length; i++) content[i] = (byte) i;
        File csv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.csv");
        try (FileOutputStream out = new FileOutputStream(csv)) {
            out.write(content);
        }
        String description = "Volnob\u011bh 1 & 2 = ok\r\nsecond line";

        Outcome<Void> sent = service.exportLog(csv, description);
        assertTrue(sent.message, sent.success);
        assertEquals(1, server.uploads.size());
        AccountServerStandIn.Upload upload = server.uploads.get(0);
        assertEquals("/profile/device_chart_data/", upload.path);
        assertEquals(description, upload.fields.get("description"));
        assertEquals(server.tokens.keySet().iterator().next(), upload.fields.get("token"));
        assertEquals("csv", upload.fileField);
        assertArrayEquals(content, upload.file);

        // a token the server no longer knows: its refusal comes back as the generic network error
        server.tokens.clear();
        Outcome<Void> refused = service.exportLog(csv, description);
        assertFalse(refused.success);
        assertEquals(TextResources.getString(LocalizedString.network_unknownError), refused.message);
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void logoutReadsTheServersAnswer() {
        // a server that answers 404: an HTTP error, the account stays signed in
        CoroutineUtils.serverUrl = server.url() + "/moved";
        Outcome<Void> notFound = await(service.shutdown());
        assertFalse(notFound.success);
        assertEquals(TextResources.getString(LocalizedString.network_serverError), notFound.message);
        assertTrue(service.isConnected());

        // the token was already deactivated on the server: that counts as signed out
        CoroutineUtils.serverUrl = server.url();
        server.tokens.clear();
        Outcome<Void> loggedOut = await(service.shutdown());
        assertTrue(loggedOut.message, loggedOut.success);
        assertFalse(service.isConnected());
        assertEquals("/profile/device_token_deactivate/", server.requests.get(server.requests.size() - 1).get("_path"));
    }

    @Test
    public void repliesAreReadByTheirResultCode() throws ValueParseException {
        assertEquals(ResultCode.WrongCredentials, new ElmResponse("{\"code\": 1}").resultCode);
        assertEquals(ResultCode.InterfaceNotAssigned, new ElmResponse("{\"code\": 19, \"token\": \"t\"}").resultCode);
        // a code the app does not know is not an error
        assertEquals(ResultCode.Unknown, new ElmResponse("{\"code\": 77}").resultCode);
        // a reply without a numeric code, or with a missing field, is unreadable
        assertThrows(ValueParseException.class, () -> new ElmResponse("{\"token\": \"t\"}"));
        assertThrows(ValueParseException.class, () -> new ElmResponse("{\"code\": \"ok\"}"));
        assertThrows(ValueParseException.class, () -> new ElmResponse("{\"code\": 0}").getString("token"));
        assertThrows(RuntimeException.class, () -> new ElmResponse("{\"code\": 0} trailing"));
    }
}
