/*
 * Checks the fault code screen of demo ECU 1001: the two stored codes and their rows, the freeze
 * frame screen reached from each row, clearing the codes, and the explanation dialog. Each test
 * connects in setup and closes in teardown. Screens are reached through ConnectedEcu.tap and
 * checked by polling with Looping.until, since the ECU reads finish asynchronously. The
 * explanation test inspects the dialog's WebView through Robolectric shadows, reading the HTML it
 * loaded and the browser intent a tapped link starts.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.TextResources;
import app.ui.featureinfo.FeatureInfoDialog;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.DtcFragment;
import eu.veltero.ui.ecu.fragments.DtcFrozenFramesFragment;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Fault codes of the demo engine ECU: the list, its freeze frames, clearing, the explanation. */
@RunWith(RobolectricTestRunner.class)
public class DtcTest {
    /**
     * Set in connect for each test and ended in close.
     */
    private ConnectedEcu ecu;

    @Before
    public void connect() throws Exception {
        ecu = ConnectedEcu.open(1001);
    }

    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void listsTheCodesWithTheirFreezeFramesAndClearsThem() {
        DtcFragment screen = ecu.tap(R.id.faultCodesButton, DtcFragment.class);
        // Waits for the first rows to arrive, then expects exactly two codes.
        Looping.until(() -> screen.adapter.getItemCount() > 0, 10000);
        assertEquals(2, screen.adapter.getItemCount());
        View first = row(screen.dtcList, 0);
        assertEquals("P0128", text(first, R.id.dtcCode));
        // dtcType shows the state the code is held in.
        assertEquals("Stored", text(first, R.id.dtcType));
        assertTrue(text(first, R.id.dtcDescription).startsWith("Coolant thermostat"));
        assertEquals("P0420", text(row(screen.dtcList, 1), R.id.dtcCode));
        // With codes present, the empty-list text is hidden and clearing is possible.
        assertEquals(View.GONE, screen.noDtcText.getVisibility());
        assertTrue(screen.clearButton.isEnabled());

        // the freeze frame of a code: the readings when it was stored; then, back on the list, the other code's
        DtcFragment again = openFreezeFrameAndGoBack(screen, 0);
        // The recreated list reads the codes again, so both rows are awaited before opening the
        // second one.
        Looping.until(() -> again.adapter.getItemCount() == 2, 5000);
        openFreezeFrameAndGoBack(again, 1);

        // clearing empties the ECU's memory, and the list reloads empty
        Looping.until(() -> again.clearButton.isEnabled(), 5000);
        again.clearButton.performClick();
        // Clearing empties the ECU's memory; the reloaded list shows the empty-list text.
        Looping.until(() -> again.noDtcText.getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, again.adapter.getItemCount());
        assertFalse(again.clearButton.isEnabled());
        assertEquals(TextResources.getString(LocalizedString.dtc_noDtc), again.noDtcText.getText().toString());
    }

    @Test
    public void explainsACodeFromTheDatabaseOrSaysThereIsNoText() {
        DtcFragment screen = ecu.tap(R.id.faultCodesButton, DtcFragment.class);
        // Waits until both codes are listed before opening either explanation.
        Looping.until(() -> screen.adapter.getItemCount() == 2, 10000);

        // P0128 has an explanation in the language database: its HTML is shown, links open in the browser
        row(screen.dtcList, 0).findViewById(R.id.descriptionButton).performClick();
        // shownDialog waits until the dialog found under its tag is resumed.
        FeatureInfoDialog dialog = shownDialog(screen);
        // Once the text has loaded, neither the progress bar nor the error text is shown.
        assertEquals(View.GONE, dialog.progressBar.getVisibility());
        assertEquals(View.GONE, dialog.errorText.getVisibility());
        // The page is the container's last child.
        WebView page = (WebView) dialog.container.getChildAt(dialog.container.getChildCount() - 1);
        // Robolectric records the data of the last loadDataWithBaseURL call, which is the HTML
        // shown.
        String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><body><h3>P0128 Coolant thermostat</h3>"));
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        // True means the WebView does not load the link itself; the client starts an activity
        // instead, checked next.
        assertTrue(client.shouldOverrideUrlLoading(page, link("https://example.com/dtc/P0128")));
        Intent browser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is an ACTION_VIEW intent carrying the tapped URL.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/dtc/P0128", browser.getDataString());
        // Dismissing and letting it settle keeps the next lookup by the same tag from finding this
        // dialog.
        dialog.dismiss();
        Looping.run(100);

        // P0420's explanation is not in the database
        row(screen.dtcList, 1).findViewById(R.id.descriptionButton).performClick();
        FeatureInfoDialog missing = shownDialog(screen);
        // No WebView is added as the last child when the text is missing; the error text is shown
        // instead.
        assertFalse(missing.container.getChildAt(missing.container.getChildCount() - 1) instanceof WebView);
        assertEquals(View.VISIBLE, missing.errorText.getVisibility());
        assertEquals(TextResources.getString(LocalizedString.ecu_textNotFound), missing.errorText.getText().toString());
    }

    /**
     * Opens the freeze frame of the row at the given index, checks its four readings with engine
     * speed first and a positive value, goes back and returns the recreated list screen.
     */
    private DtcFragment openFreezeFrameAndGoBack(DtcFragment screen, int code) {
        row(screen.dtcList, code).findViewById(R.id.dtcFreezeDataButton).performClick();
        Looping.until(() -> ecu.current() instanceof DtcFrozenFramesFragment && ecu.current().getView() != null, 5000);
        RecyclerView frames = ecu.current().requireView().findViewById(R.id.dtcFrozenFramesList);
        // Every freeze frame shown holds four readings.
        assertEquals(4, frames.getAdapter().getItemCount());
        assertTrue(text(row(frames, 0), R.id.descriptionTextView).endsWith("Engine speed"));
        assertTrue(Integer.parseInt(text(row(frames, 0), R.id.valueTextView)) > 0);
        // Back returns to the fault code list inside the ECU container.
        ecu.activity.onBackPressed();
        Looping.until(() -> ecu.current() instanceof DtcFragment && ecu.current().getView() != null, 5000);
        return (DtcFragment) ecu.current();
    }

    /**
     * Looks the dialog up by its tag in the screen's child fragment manager until it is resumed,
     * then runs 50 ms more so its views can settle.
     */
    private static FeatureInfoDialog shownDialog(DtcFragment screen) {
        Looping.until(() -> screen.getChildFragmentManager().findFragmentByTag("html_info_dialog") instanceof FeatureInfoDialog
                && ((FeatureInfoDialog) screen.getChildFragmentManager().findFragmentByTag("html_info_dialog")).isResumed(), 5000);
        Looping.run(50);
        return (FeatureInfoDialog) screen.getChildFragmentManager().findFragmentByTag("html_info_dialog");
    }

    /** The request a web page makes when the user taps a link. */
    private static WebResourceRequest link(String url) {
        // A main-frame GET request for the URL, made by a user gesture, not a redirect, with no
        // headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
