package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cockpit.effects.Element;
import app.cockpit.effects.TextElement;
import app.cockpit.gauge.IntakeAirTempGauge;
import app.cockpit.widget.BatteryWidget;
import app.core.AppFlags;

import eu.veltero.cockpit.fragments.RecordCockpitFragment;
import eu.veltero.cockpit.fragments.WarmingCockpitFragment;
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.fragments.economy.EconomyCockpitFragment;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The predefined cockpits fed by the ECU: economy, warming, and the debug recorder with its upload. */
@RunWith(RobolectricTestRunner.class)
public class PredefinedCockpitTest {
    private Connected c;
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        AppFlags.testEnabled = false;
        Connected.close(c);
        if (server != null) server.stop();
    }

    @Test
    public void economyCockpitShowsSpeedRpmLoadAndItsScore() {
        c = Connected.demoEcu(false);
        // never listed (not available yet); opened as the list opens a predefined cockpit
        c.ecu().onPredefinedCockpitSelected(4);
        c.untilDrawn(() -> c.cockpit() instanceof EconomyCockpitFragment && loaded(), 10000);
        c.untilDrawn(() -> !value(c.cockpit(), R.id.speedSlot).equals("-") && !value(c.cockpit(), R.id.engineSpeedSlot).equals("-")
                && !value(c.cockpit(), R.id.engineLoadSlot).equals("-") && !value(c.cockpit(), R.id.ecoSlot).equals("-"), 10000);
        Fragment economy = c.cockpit();
        assertEquals("ECO", widget(economy, R.id.ecoSlot).titleView.text);
        assertEquals("ENGINE LOAD", widget(economy, R.id.engineLoadSlot).titleView.text);
        float speed = Float.parseFloat(value(economy, R.id.speedSlot));
        float rpm = Float.parseFloat(value(economy, R.id.engineSpeedSlot));
        float load = Float.parseFloat(value(economy, R.id.engineLoadSlot));
        int eco = Integer.parseInt(value(economy, R.id.ecoSlot));
        // low load scores, revs and speed above 80 km/h cost
        double expected = 0.5 * (100 - load) + 30 - rpm / 300 + 0.2 * (100 - Math.max(0, Math.min(100, speed - 80)));
        assertEquals(expected, eco, 1.5);
    }

    @Test
    public void warmingCockpitShowsTheIntakeAirWithAGreenDiode() {
        c = Connected.demoEcu(false);
        AppFlags.testEnabled = true;
        CockpitListFragment list = c.openCockpitList();
        int warming = Connected.rowNames(list).indexOf("[TEST] Warming cockpit");
        ((RecyclerView) list.requireView().findViewById(R.id.customCockpitList)).getChildAt(warming).performClick();
        c.untilDrawn(() -> c.cockpit() instanceof WarmingCockpitFragment && loaded(), 10000);
        SingleSlotView slot = c.cockpit().requireView().findViewById(R.id.tempListView);
        IntakeAirTempGauge gauge = (IntakeAirTempGauge) slot.getWidget();
        c.untilDrawn(() -> !texts(gauge).get(0).equals("-"), 10000);
        // value (one decimal), label, unit; the demo car's intake air is about 22..30 °C
        List<String> shown = texts(gauge);
        float intake = Float.parseFloat(shown.get(0));
        assertTrue(shown.toString(), intake > 15 && intake < 35 && shown.get(0).matches("\\d+\\.\\d"));
        assertEquals("IAT", shown.get(1));
        assertEquals("°C", shown.get(2));
        SingleSlotView rpm = c.cockpit().requireView().findViewById(R.id.rpmListView);
        assertTrue(rpm.getWidget() != null && rpm.isReady());
    }

    @Test
    public void recordCockpitRecordsAndUploadsItsSheets() throws Exception {
        server = new AccountServerStandIn();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c = Connected.demoEcu(server, false);
        AppFlags.testEnabled = true;
        CockpitListFragment list = c.openCockpitList();
        int record = Connected.rowNames(list).indexOf("[DEBUG] Record cockpit");
        ((RecyclerView) list.requireView().findViewById(R.id.customCockpitList)).getChildAt(record).performClick();
        c.untilDrawn(() -> c.cockpit() instanceof RecordCockpitFragment && loaded(), 10000);
        TextView button = c.cockpit().requireView().findViewById(R.id.recordButton);
        TextView log = c.cockpit().requireView().findViewById(R.id.logView);
        assertEquals("Record", button.getText().toString());

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        c.drawnFor(1500);
        button.performClick();
        c.untilDrawn(() -> log.getText().toString().contains("Data is available on the server"), 20000);
        assertEquals("Record", button.getText().toString());
        assertTrue(log.getText().toString(), log.getText().toString().startsWith("Recording...\nSaving data...\nSending data data...\n"));
        List<AccountServerStandIn.Upload> sheets = Connected.chartUploads(server);
        List<String> descriptions = new ArrayList<>();
        for (AccountServerStandIn.Upload upload : sheets) descriptions.add(upload.fields.get("description"));
        assertEquals(List.of("Recorded ecu data", "Recorded gps data", "Recorded acceleration data", "RPM data"), descriptions);
        // the ECU speeds recorded: a header and one row (ms since the start, km/h) per reading
        String ecu = new String(sheets.get(0).file);
        assertTrue(ecu, ecu.split("\n").length > 3);
    }

    /** The container's progress is gone: every slot has reported. */
    private boolean loaded() {
        return c.shown().requireView().findViewById(R.id.progressView).getVisibility() == View.GONE;
    }

    private static BatteryWidget widget(Fragment cockpit, int slot) {
        return (BatteryWidget) ((SingleSlotView) cockpit.requireView().findViewById(slot)).getWidget();
    }

    private static String value(Fragment cockpit, int slot) {
        return widget(cockpit, slot).valueView.text;
    }

    private static List<String> texts(Element element) {
        List<String> texts = new ArrayList<>();
        for (Element child : element.children) {
            if (child instanceof TextElement) texts.add(((TextElement) child).text);
        }
        return texts;
    }
}
