/*
 * Tests the database download from the main screen when the installed vehicle database reports a
 * version ending in "-APK". beforeSignIn overrides a MainScreenTestBase hook: it writes that file
 * into the database folder and reloads through AppStart.load before sign-in. find returns an added
 * fragment of the given class, or null. The three tests cover a full download (size shown, files
 * byte-equal to the server's, version updated, button hidden), a download refused after the server
 * forgets its tokens (error title, bundled version kept) and choosing German, which is refused
 * with a toast asking for the main database first.
 */
package eu.veltero.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.CoroutineUtils;
import app.core.DatabaseUtils;
import app.core.TextResources;
import app.db.update.DbUpdateDialog;
import app.ecu.simulation.MessageBoxDialog;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.ui.settings.SettingsFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The database update, on an install whose vehicle database is the one bundled with the app
 * (its version says "APK"): the menu offers the download, which comes from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest extends MainScreenTestBase {

    private static File installed(String name) {
        // The same folder the download writes to, so the test can compare installed files with the
        // server's bytes.
        return new File(DatabaseUtils.getDatabaseDir(RuntimeEnvironment.getApplication()), name);
    }

    @Override
    protected void beforeSignIn() throws Exception {
        // Written as US-ASCII text; the assertion below shows that AppStart.load reads the version
        // "2024.03.1-APK" from this line.
        Files.write(installed("maxiElm.db").toPath(),
                "maxiElm vehicle database, version 2024.03.1-APK\n".getBytes(StandardCharsets.US_ASCII));
        AppStart.load();
        assertEquals("2024.03.1-APK", EcuDb.getInstance().getInfo().getVersion());
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only added fragments count, so a dismissed dialog makes find return null, which the
            // download test checks after completion.
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void menuDownloadsTheDatabasesAndReportsCompletion() throws Exception {
        openMain();
        View download = activity.findViewById(R.id.downloadDbButton);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The size text is filled in only once the question container is visible, so the wait
        // covers both the dialog and that state.
        Looping.until(() -> find(DbUpdateDialog.class) != null
                && find(DbUpdateDialog.class).questionContainer.getVisibility() == View.VISIBLE, 10000);
        DbUpdateDialog dialog = find(DbUpdateDialog.class);
        // Size in MB is the two server files' total bytes divided by 1e6, with two decimals in
        // English format; for example 1500000 + 250000 bytes gives "1.75".
        String size = String.format(java.util.Locale.ENGLISH, "%.2f",
                (server.files.get("maxiElm.db").length + server.files.get("maxiElm.en.db").length) / 1e6);
        // The expected text is the localized size template filled with that number, matched to the
        // dialog's size view.
        assertEquals(String.format(java.util.Locale.ENGLISH, TextResources.getString(LocalizedString.databases_dbUpdateSize), size),
                ((TextView) dialog.requireView().findViewById(R.id.sizeInfoTextView)).getText().toString());

        // Yes starts the download; completion is reported in a MessageBoxDialog whose text view
        // comes from the obdcon R class.
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        Looping.until(() -> find(MessageBoxDialog.class) != null, 15000);
        assertEquals(TextResources.getString(LocalizedString.network_dbUpdateComplete),
                ((TextView) find(MessageBoxDialog.class).requireView().findViewById(eu.veltero.obdcon.R.id.content)).getText().toString());
        // The update dialog is removed once the download has finished.
        assertNull(find(DbUpdateDialog.class));
        assertArrayEquals(server.files.get("maxiElm.db"), Files.readAllBytes(installed("maxiElm.db").toPath()));
        assertArrayEquals(server.files.get("maxiElm.en.db"), Files.readAllBytes(installed("maxiElm.en.db").toPath()));
        // After the download, EcuDb reports the server's version instead of the bundled one.
        assertEquals(server.dbVersion, EcuDb.getInstance().getInfo().getVersion());
        // Lets the main screen update its menu before the button's visibility is read.
        Looping.run(100);
        assertEquals(View.GONE, activity.findViewById(R.id.downloadDbButton).getVisibility());
    }

    @Test
    public void refusedDownloadKeepsTheBundledDatabase() throws Exception {
        openMain();
        // With its tokens cleared, the server no longer accepts the saved token, so the download
        // request is refused.
        server.tokens.clear();
        activity.findViewById(R.id.downloadDbButton).performClick();
        Looping.until(() -> find(MessageBoxDialog.class) != null, 10000);
        MessageBoxDialog message = find(MessageBoxDialog.class);
        assertEquals(TextResources.getString(LocalizedString.network_failedConnect),
                ((TextView) message.requireView().findViewById(eu.veltero.obdcon.R.id.title)).getText().toString());
        // The bundled version is kept, and the download button stays offered.
        assertEquals("2024.03.1-APK", EcuDb.getInstance().getInfo().getVersion());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadDbButton).getVisibility());
    }

    @Test
    public void anotherLanguageWaitsForTheMainDatabase() throws Exception {
        openMain();
        activity.findViewById(R.id.settingsButton).performClick();
        Looping.run(300);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        RecyclerView languages = activity.findViewById(R.id.languageListView);
        // The row index comes from the view model's language codes;
        // findViewHolderForAdapterPosition returns null if that row is not laid out.
        languages.findViewHolderForAdapterPosition(settings.viewModel.languageCodes.indexOf("de")).itemView.performClick();
        Looping.until(() -> settings.getChildFragmentManager().getFragments().size() > 0
                && settings.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.questionContainer).getVisibility() == View.VISIBLE, 10000);
        // The language dialog is the first child fragment of the settings.
        Fragment dialog = settings.getChildFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        Looping.run(200);
        // The toast joins the failure message and the update-main-first message with a newline.
        assertEquals(TextResources.getString(LocalizedString.network_dbUpdateFailed) + "\n"
                + TextResources.getString(LocalizedString.databases_updateMainDbFirst), ShadowToast.getTextOfLatestToast());
        // An empty value means the language choice was not saved.
        assertEquals("", CoroutineUtils.getString(activity, activity.getString(R.string.key_selected_language), ""));
        // the bundled German texts stay
        assertFalse(new String(Files.readAllBytes(installed("maxiElm.de.db").toPath()), StandardCharsets.US_ASCII).contains("version"));
    }
}
