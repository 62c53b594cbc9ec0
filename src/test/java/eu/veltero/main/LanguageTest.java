/*
 * Tests choosing a language in the settings. When the server holds newer German texts, the app
 * asks first, downloads them and restarts through SplashActivity; when the versions match, it
 * saves without downloading. The first test refreshes local storage through RepositoryManager
 * before opening the main screen. chooseLanguage opens the settings and clicks a row.
 * downloadDialog looks among the settings' child fragments, restarted takes the next activity
 * started from the main screen, and downloads counts the recorded download requests.
 */
package eu.veltero.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DatabaseUtils;
import app.connection.dialog.DownloadLanguageDialog;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskHandle;

import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.settings.SettingsFragment;
import eu.veltero.ui.launch.splash.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The language of the settings (behind the licence dialog): its texts come from the server stand-in when they are older. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends MainScreenTestBase {
    /**
     * Set by chooseLanguage; downloadDialog reads it, so it is only meaningful after a language
     * was chosen.
     */
    private SettingsFragment settings;

    private void chooseLanguage(String code) {
        activity.findViewById(R.id.settingsButton).performClick();
        Looping.run(300);
        settings = (SettingsFragment) shown();
        RecyclerView languages = activity.findViewById(R.id.languageListView);
        languages.findViewHolderForAdapterPosition(settings.viewModel.languageCodes.indexOf(code)).itemView.performClick();
        Looping.run(200);
    }

    private DownloadLanguageDialog downloadDialog() {
        for (Fragment f : settings.getChildFragmentManager().getFragments()) {
            if (f instanceof DownloadLanguageDialog && f.isAdded()) return (DownloadLanguageDialog) f;
        }
        return null;
    }

    private Intent restarted() {
        Looping.until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private long downloads() {
        // Counts requests whose path is the database download, so a count taken before can be
        // compared with one taken after.
        return server.requests.stream().map(r -> r.get("_path")).filter("/profile/device_download_database/"::equals).count();
    }

    @Test
    public void olderTextsAreDownloadedThenTheAppRestarts() throws Exception {
        // an earlier database update brought the vehicle database and the English texts to the server's version
        AtomicReference<Resource<Void>> update = new AtomicReference<>();
        TaskHandle<Resource<Void>> refresh = RepositoryManager.getInstance().localStorage.refresh();
        // The callback stores each result; the wait below ignores InProgress results and ends on
        // the first final status.
        refresh.addResultCallback(update::set);
        Looping.until(() -> update.get() != null && update.get().status != TaskState.Status.InProgress, 15000);
        assertEquals(TaskState.Status.Success, update.get().status);
        openMain();

        chooseLanguage("de");
        Looping.until(() -> downloadDialog() != null
                && downloadDialog().requireView().findViewById(R.id.questionContainer).getVisibility() == View.VISIBLE, 10000);
        String warning = ((TextView) downloadDialog().requireView().findViewById(R.id.warningTextView)).getText().toString();
        // The server's German file is small enough that its size reads 0.00 MB; the message shows
        // the warning if it doesn't.
        assertTrue(warning, warning.contains("0.00 MB"));
        downloadDialog().requireView().findViewById(R.id.yesButton).performClick();

        Intent splash = restarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The settings screen finishes when it restarts the app.
        assertTrue(activity.isFinishing());
        assertEquals("de", Settings.getInstance().getSelectedLanguage(activity));
        File german = new File(DatabaseUtils.getDatabaseDir(activity), "maxiElm.de.db");
        assertArrayEquals(server.files.get("maxiElm.de.db"), Files.readAllBytes(german.toPath()));
        // The last recorded request is the German download, and it names the language it asked
        // for.
        Map<String, String> asked = server.requests.get(server.requests.size() - 1);
        assertEquals("de", asked.get("language"));
    }

    @Test
    public void textsOfTheSameVersionAreChosenWithoutDownload() {
        openMain();
        long before = downloads();
        chooseLanguage("de");
        // Same version, so no download dialog is added.
        assertEquals(null, downloadDialog());
        // Without the dialog the choice is kept only after save, which also triggers the restart.
        activity.findViewById(R.id.saveButton).performClick();
        Intent splash = restarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("de", Settings.getInstance().getSelectedLanguage(activity));
        // An unchanged count shows that no download request was made.
        assertEquals(before, downloads());
    }
}
