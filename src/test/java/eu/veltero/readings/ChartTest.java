/*
 * Drives the live parameters chart of demo ECU 1001 under Robolectric. Each test connects in setup
 * and closes in teardown. The chart is opened by ticking two parameters on the picker screen, and
 * the tests then poll the chart's view model with Looping.until until enough points arrive. Saving
 * goes through the chart's child dialogs: ChartSaveDialog takes a description, and
 * SendChartDataDialog then shows the outcome, which is checked against the uploads the account
 * server recorded.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.core.TextResources;
import app.ui.chart.ChartSaveDialog;
import app.ui.chart.SendChartDataDialog;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live chart of the demo engine ECU: recording, stop, start, clear, and saving it to the account server. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /**
     * Set for each test by connect and ended by close; ConnectedEcu.close also accepts null when
     * the connect failed.
     */
    private ConnectedEcu ecu;

    @Before
    public void connect() throws Exception {
        // Signs in, opens the main screen and connects to the demo make's ECU with id 1001,
        // returning only once its overview is shown.
        ecu = ConnectedEcu.open(1001);
    }

    @After
    public void close() {
        // Besides ending the session, resets the process-wide singletons so the next test starts
        // as a new process.
        ConnectedEcu.close(ecu);
    }

    @Test
    public void aRecordedChartIsSavedToTheServerAsCsv() {
        LiveParametersChartFragment chart = openChart();
        View start = chart.requireView().findViewById(R.id.startButton);
        View stop = chart.requireView().findViewById(R.id.stopButton);
        // Recording starts as soon as the chart opens, so at first only stop is enabled.
        assertTrue(stop.isEnabled());
        assertFalse(start.isEnabled());
        // Waits up to 10 seconds until series 0 and series 1 both hold at least five points.
        Looping.until(() -> points(chart, 0) >= 5 && points(chart, 1) >= 5, 10000);

        // stopped, the chart takes no more points; started again, it goes on
        stop.performClick();
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());
        // Lets pending work settle before the count is taken; the count must then stay unchanged
        // over 400 ms more.
        Looping.run(100);
        int stopped = points(chart, 0);
        Looping.run(400);
        assertEquals(stopped, points(chart, 0));
        start.performClick();
        // stopped is effectively final, so the lambda can capture it; any later point proves
        // recording resumed.
        Looping.until(() -> points(chart, 0) > stopped, 5000);

        // cleared, it begins anew
        chart.requireView().findViewById(R.id.clearButton).performClick();
        // Allows one point, because recording goes on right after the clear.
        assertTrue(points(chart, 0) <= 1);
        Looping.until(() -> points(chart, 0) >= 3, 5000);

        // saved with a description: uploaded as CSV, then deleted from the device
        SendChartDataDialog sent = save(chart, "Morning drive");
        // The OK button becomes visible only once the outcome is known; the upload gets up to 20
        // seconds.
        Looping.until(() -> sent.requireView().findViewById(R.id.okButton).getVisibility() == View.VISIBLE, 20000);
        assertEquals(TextResources.getString(LocalizedString.liveParameters_saveSuccess), resultText(sent));
        // chartUploads keeps only requests to the chart data path, so exactly one chart upload
        // must exist.
        assertEquals(1, chartUploads().size());
        AccountServerStandIn.Upload upload = chartUploads().get(0);
        assertEquals("Morning drive", upload.fields.get("description"));
        // Splitting on an optional CR before LF handles either line ending.
        String[] lines = new String(upload.file, StandardCharsets.UTF_8).split("\r?\n");
        // Each series contributes a time column and a value column with its unit to the header.
        assertTrue(lines[0], lines[0].contains("time (Engine speed)") && lines[0].contains("value(rpm) (Engine speed)")
                && lines[0].contains("time (Vehicle speed)") && lines[0].contains("value(km/h) (Vehicle speed)"));
        // The header plus at least three data rows, matching the three points waited for after the
        // clear.
        assertTrue(lines.length >= 4);
        String[] first = lines[1].split(",");
        // Two series with a time and a value each: 2 × 2 = 4 fields per row.
        assertEquals(4, first.length);
        double rpm = Double.parseDouble(first[1]);
        // first[1] is the first value column, which the engine speed reading must fill between 700
        // and 6000 rpm.
        assertTrue("rpm " + rpm, rpm > 700 && rpm < 6000);
        String[] chartFiles = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "chart_date").list();
        // After a successful upload the local chart files are deleted, leaving the chart_date
        // directory empty.
        assertEquals(0, chartFiles.length);

        // OK closes the outcome, and the chart records again
        sent.requireView().findViewById(R.id.okButton).performClick();
        // dialog skips fragments being removed, so this waits until no dialog is left at all.
        Looping.until(() -> dialog(chart) == null, 5000);
        assertTrue(stop.isEnabled());
    }

    @Test
    public void aFailedUploadIsReported() {
        LiveParametersChartFragment chart = openChart();
        Looping.until(() -> points(chart, 0) >= 3, 10000);
        // With the account server stopped, the upload cannot succeed.
        ecu.server.stop();
        SendChartDataDialog sent = save(chart, "No network");
        // The failure is allowed up to 30 seconds to be reported.
        Looping.until(() -> sent.requireView().findViewById(R.id.okButton).getVisibility() == View.VISIBLE, 30000);
        assertEquals(TextResources.getString(LocalizedString.liveParameters_saveFailed), resultText(sent));
        // Nothing reached the chart data path.
        assertEquals(0, chartUploads().size());
    }

    private LiveParametersChartFragment openChart() {
        LiveParametersFragment picker = ecu.tap(R.id.liveParametersButton, LiveParametersFragment.class);
        pick(picker, "Engine speed", "Vehicle speed");
        picker.requireView().findViewById(R.id.createChartButton).performClick();
        // Waits for the chart screen and for its chart field to be set before handing it to the
        // test.
        Looping.until(() -> ecu.current() instanceof LiveParametersChartFragment && ((LiveParametersChartFragment) ecu.current()).chart != null, 5000);
        return (LiveParametersChartFragment) ecu.current();
    }

    /** Enters the description in the save dialog and saves; answers the dialog that shows the outcome. */
    private static SendChartDataDialog save(LiveParametersChartFragment chart, String description) {
        chart.requireView().findViewById(R.id.saveButton).performClick();
        Looping.until(() -> dialog(chart) instanceof ChartSaveDialog && dialog(chart).getView() != null, 5000);
        View dialog = dialog(chart).requireView();
        View save = dialog.findViewById(R.id.saveButton);
        // Save stays disabled while the description is empty and is enabled once text is entered.
        assertFalse(save.isEnabled());
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText(description);
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving replaces the save dialog with SendChartDataDialog; the caller then polls that
        // dialog for its outcome.
        Looping.until(() -> dialog(chart) instanceof SendChartDataDialog && dialog(chart).getView() != null, 5000);
        return (SendChartDataDialog) dialog(chart);
    }

    /**
     * Returns the first DialogFragment among the chart's child fragments that is not being
     * removed, or null if there is none, so a dismissed dialog whose removal is pending never
     * counts.
     */
    private static DialogFragment dialog(LiveParametersChartFragment chart) {
        for (Fragment f : chart.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && !f.isRemoving()) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * Filters the server's recorded uploads down to the chart data path, so uploads to other paths
     * do not count.
     */
    private List<AccountServerStandIn.Upload> chartUploads() {
        List<AccountServerStandIn.Upload> charts = new ArrayList<>();
        for (AccountServerStandIn.Upload upload : ecu.server.uploads) {
            if (upload.path.equals("/profile/device_chart_data/")) charts.add(upload);
        }
        return charts;
    }

    private static String resultText(SendChartDataDialog sent) {
        return ((TextView) sent.requireView().findViewById(R.id.resultText)).getText().toString();
    }

    /** The points of a series at the chart's finest level. */
    private static int points(LiveParametersChartFragment chart, int series) {
        // getBaseLevel holds the finest level, so its size counts every recorded point of that
        // series.
        return chart.viewModel.chartConfig.series.get(series).getBaseLevel().size();
    }
}
