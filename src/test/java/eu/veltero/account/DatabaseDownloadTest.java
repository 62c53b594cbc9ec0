/*
 * Tests fetching the database info and downloading the main and language database files from the
 * account server that Service sets up, through a signed-in service. Before each test a fresh
 * Service is built and signed in, and it is stopped afterwards. The helpers read installed files
 * from the database folder, bundled files from the assets for the device architecture, and the
 * info requests the server logged. The tests compare the bytes served, installed and bundled, and
 * check that the download folder is left empty.
 */
package eu.veltero.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.account.network.DbInfo;
import app.core.DatabaseUtils;
import app.core.TextResources;
import app.repository.Resource;
import app.task.TaskState;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.localization.LocalizedString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Database information and the download of the main and language databases (My account / menu "download"). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Service app;

    @Before
    public void start() throws Exception {
        app = new Service();
        app.signedIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    private byte[] installed(String name) throws IOException {
        return Files.readAllBytes(new File(DatabaseUtils.getDatabaseDir(context), name).toPath());
    }

    private byte[] bundled(String name) throws IOException {
        // The asset folder is "db_x" followed by the architecture value, the same value the info
        // request sends as bit_type.
        try (InputStream in = context.getAssets().open("db_x" + DatabaseUtils.getArchitecture().value + "/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Each logged request is a map whose "_path" entry holds the path that was called. Filtering
     * on it keeps only the database-info calls, in the order they were sent.
     */
    private List<Map<String, String>> infoRequests() {
        return app.server.requests.stream()
                .filter(r -> r.get("_path").equals("/profile/device_download_database/")).collect(Collectors.toList());
    }

    /** Runs a download to its end, keeping every state it reported on the way. */
    private static List<Resource<Void>> run(app.task.queue.TaskHandle<Resource<Void>> download) {
        // The callback is added before waiting, so the list collects every state the download
        // reports and ends with the final one.
        List<Resource<Void>> states = new ArrayList<>();
        download.addResultCallback(states::add);
        Service.await(download);
        return states;
    }

    @Test
    public void databaseInfoNamesBothFilesWithTheirSizes() {
        DbInfo info = Service.await(app.ds.getEcuInfo("en"));

        assertTrue(info.error, info.success);
        // Both links are built from the server's URL, "/files/" and the file name.
        assertEquals(app.server.url() + "/files/maxiElm.db", info.db);
        assertEquals(app.server.url() + "/files/maxiElm.en.db", info.langDb);
        assertEquals(app.server.files.get("maxiElm.db").length, info.dbSize);
        assertEquals(app.server.files.get("maxiElm.en.db").length, info.langDbSize);
        Map<String, String> sent = infoRequests().get(0);
        assertEquals("en", sent.get("language"));
        assertEquals(DatabaseUtils.getArchitecture().value, sent.get("bit_type"));
    }

    @Test
    public void refreshDownloadsBothFilesIntoTheDatabaseFolder() throws Exception {
        List<Resource<Void>> states = run(app.ds.refresh());

        // The last reported state is the outcome. Its message is passed as the assertion text, so
        // a failure shows the reason.
        Resource<Void> last = states.get(states.size() - 1);
        assertEquals(last.message, TaskState.Status.Success, last.status);
        assertEquals(TaskState.Status.InProgress, states.get(0).status);
        assertArrayEquals(app.server.files.get("maxiElm.db"), installed("maxiElm.db"));
        assertArrayEquals(app.server.files.get("maxiElm.en.db"), installed("maxiElm.en.db"));
        // An empty download folder shows that the downloaded files were moved out and none was
        // left behind.
        assertEquals(0, new File(DatabaseUtils.getDownloadDir(context)).list().length);
        // the databases are open again after the move
        assertTrue(EcuDb.getInstance().getHandle() >= 0);
        assertTrue(TextResources.database != null);
    }

    @Test
    public void aCurrentMainDatabaseIsKeptAndOnlyTheLanguageIsFetched() throws Exception {
        List<Resource<Void>> states = run(app.ds.selectEcu("de"));

        Resource<Void> last = states.get(states.size() - 1);
        assertEquals(last.message, TaskState.Status.Success, last.status);
        assertArrayEquals(app.server.files.get("maxiElm.de.db"), installed("maxiElm.de.db"));
        // The installed main database still matches the bundled one, so it was not replaced.
        assertArrayEquals(bundled("maxiElm.db"), installed("maxiElm.db"));
        // Exactly one info request was made, and only the German language file was fetched.
        assertEquals(1, infoRequests().size());
    }

    @Test
    public void withoutAValidTokenNothingIsReplaced() throws Exception {
        app.server.tokens.clear();

        // getEcu returns its DbInfo directly, with no task to wait for.
        DbInfo info = app.ds.getEcu("en");
        assertFalse(info.success);
        assertEquals(TextResources.getString(LocalizedString.network_unknownError), info.error);

        List<Resource<Void>> states = run(app.ds.refresh());
        Resource<Void> last = states.get(states.size() - 1);
        assertEquals(TaskState.Status.Failed, last.status);
        assertEquals(TextResources.getString(LocalizedString.download_failed), last.message);
        // After the failed refresh, both installed files still match the bundled ones.
        assertArrayEquals(bundled("maxiElm.db"), installed("maxiElm.db"));
        assertArrayEquals(bundled("maxiElm.en.db"), installed("maxiElm.en.db"));
        assertEquals(0, new File(DatabaseUtils.getDownloadDir(context)).list().length);
    }
}
