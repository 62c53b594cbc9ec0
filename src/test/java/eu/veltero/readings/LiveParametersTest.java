/*
 * Tests the live parameters of ECU 1001: the picker (LiveParametersFragment) and the table it
 * opens (LiveParametersTableFragment). The first test picks two parameters and opens the table. It
 * uses waitForValues to see two separate refreshes, then switches the units setting and checks the
 * converted temperature. It then goes back to the overview and reads fault codes, to show the ECU
 * is free again. The second test checks the toasts for too few, too many and more than recommended
 * picks, and that the picks are still ticked when the user comes back.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.pick;
import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.DtcFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersTableFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live parameters of the demo engine ECU: the picker and its limits, the refreshing table in metric and imperial units. */
@RunWith(RobolectricTestRunner.class)
public class LiveParametersTest {
    private ConnectedEcu ecu;

    @Before
    public void connect() throws Exception {
        // Each test starts from a fresh connection and the overview screen.
        ecu = ConnectedEcu.open(1001);
    }

    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void theTableRefreshesThePickedParametersInTheChosenUnits() {
        LiveParametersFragment picker = ecu.tap(R.id.liveParametersButton, LiveParametersFragment.class);
        pick(picker, "Engine speed", "Coolant temperature");
        picker.requireView().findViewById(R.id.createButton).performClick();
        // The create button opens the table; the wait allows up to 5 s for its view.
        Looping.until(() -> ecu.current() instanceof LiveParametersTableFragment && ecu.current().getView() != null, 5000);
        RecyclerView table = ecu.current().requireView().findViewById(R.id.parametersList);
        assertEquals(2, table.getAdapter().getItemCount());

        // Starting from empty strings makes the first wait end as soon as both rows show any
        // value.
        String[] first = waitForValues(table, new String[]{"", ""});
        assertEquals("Engine speed", text(row(table, 0), R.id.descriptionTextView));
        assertEquals("rpm", text(row(table, 0), R.id.unitsTextView));
        assertEquals("Coolant temperature", text(row(table, 1), R.id.descriptionTextView));
        assertEquals("°C", text(row(table, 1), R.id.unitsTextView));
        double rpm = Double.parseDouble(first[0]);
        // A reading strictly between 700 and 900 rpm passes as idle speed.
        assertTrue("idle " + rpm, rpm > 700 && rpm < 900);
        // The Celsius value is kept for checking the conversion after the units change.
        double celsius = Double.parseDouble(first[1]);
        // Passing the first values waits for a later refresh in which both rows have changed,
        // which shows the table keeps reading.
        String[] second = waitForValues(table, first);
        assertNotEquals(first[0], second[0]);
        assertNotEquals(first[1], second[1]);

        // the units setting switches the table to imperial at the next refresh
        Settings.getInstance().setUnitsType(RuntimeEnvironment.getApplication(), Settings.UnitsType.Imperial);
        // The switch is only seen at a refresh, so the test waits for the unit text rather than
        // checking at once.
        Looping.until(() -> text(row(table, 1), R.id.unitsTextView).equals("°F"), 5000);
        double fahrenheit = Double.parseDouble(text(row(table, 1), R.id.valueTextView));
        // The tolerance of 5 allows for the temperature changing between refreshes: for example 90
        // °C gives 194 °F, so any reading from 189 to 199 passes.
        assertEquals(celsius * 1.8 + 32, fahrenheit, 5);
        // Engine speed keeps its unit under imperial settings.
        assertEquals("rpm", text(row(table, 0), R.id.unitsTextView));

        // leaving the table ends the reading: the ECU is free for the next job
        ecu.activity.onBackPressed();
        // The first back returns to the picker and the second back returns to the overview.
        Looping.until(() -> ecu.current() instanceof LiveParametersFragment, 5000);
        ecu.activity.onBackPressed();
        // The test waits until the overview is resumed before tapping its fault codes button.
        Looping.until(() -> ecu.current() instanceof EcuOverviewFragment && ecu.current().isResumed(), 5000);
        DtcFragment dtcs = ecu.tap(R.id.faultCodesButton, DtcFragment.class);
        // Two codes arrive within 10 s only if the ECU answers new requests after the table is
        // left.
        Looping.until(() -> dtcs.adapter.getItemCount() == 2, 10000);
    }

    @Test
    public void thePickerKeepsToTheLimitsOfTableAndChartAndKeepsItsChoice() {
        LiveParametersFragment picker = ecu.tap(R.id.liveParametersButton, LiveParametersFragment.class);
        View read = picker.requireView().findViewById(R.id.createButton);
        View chart = picker.requireView().findViewById(R.id.createChartButton);

        read.performClick();
        // A read with nothing picked only shows a toast.
        assertToast(LocalizedString.liveParameters_selectAtLeastOne);
        pick(picker, "Engine speed", "Vehicle speed", "Coolant temperature", "Calculated engine load", "Intake air temperature");
        chart.performClick();
        // Five picks are too many for a chart.
        assertToast(LocalizedString.liveParameters_selectedToMany);
        // After 200 ms of looping the picker is still the current screen, so the refused chart
        // never opened.
        Looping.run(200);
        assertSame(picker, ecu.current());

        // eight rows for the table: more than recommended, still read
        pick(picker, "Intake manifold pressure", "O2 sensor voltage bank 1 sensor 1", "Throttle position");
        read.performClick();
        // Eight picks make the table show a warning toast but still open.
        assertToast(LocalizedString.liveParameters_selectMoreThanRecommended);
        Looping.until(() -> ecu.current() instanceof LiveParametersTableFragment && ecu.current().getView() != null, 5000);
        RecyclerView table = ecu.current().requireView().findViewById(R.id.parametersList);
        assertEquals(8, table.getAdapter().getItemCount());

        // back at the picker, the eight are still ticked
        ecu.activity.onBackPressed();
        Looping.until(() -> ecu.current() instanceof LiveParametersFragment && ecu.current().getView() != null, 5000);
        RecyclerView list = ecu.current().requireView().findViewById(R.id.liveParametersList);
        int ticked = 0;
        // Every row of the picker is checked, and ticked boxes are counted one each.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ticked += ((CheckBox) row(list, i).findViewById(R.id.checkBox)).isChecked() ? 1 : 0;
        }
        assertEquals(8, ticked);
    }

    /** The values of the table's rows once both differ from the given ones. */
    private static String[] waitForValues(RecyclerView table, String[] before) {
        // An array, because the lambda below can only capture an effectively final variable but
        // must update the values.
        String[] now = new String[2];
        Looping.until(() -> {
            for (int i = 0; i < 2; i++) now[i] = text(row(table, i), R.id.valueTextView);
            // The wait ends only when each row is non-empty and differs from its earlier value;
            // one changed row is not enough.
            return !now[0].equals(before[0]) && !now[1].equals(before[1]) && !now[0].isEmpty() && !now[1].isEmpty();
        }, 10000);
        // Returns a copy of the values seen at the moment the wait ended.
        return now.clone();
    }

    private static void assertToast(LocalizedString text) {
        // Only the latest toast is compared, so an earlier toast does not affect the result.
        assertEquals(TextResources.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
