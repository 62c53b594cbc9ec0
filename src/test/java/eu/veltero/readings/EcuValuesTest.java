/*
 * Reads the identification and configuration values of demo ECU 1001 through the overview buttons
 * and compares the tables they fill. table waits for the loading spinner to go, then collects each
 * row's description and value into an ordered map. The identification test also checks that the
 * values stay in the ECU repository for the session: opened again, the screen starts no read task
 * and shows the same table.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.repository.RepositoryManager;

import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.EcuReadParametersFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The identification and configuration values of the demo engine ECU, read into the description / value table. */
@RunWith(RobolectricTestRunner.class)
public class EcuValuesTest {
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
    public void identificationValuesFillInAndAreKeptForTheSession() {
        EcuReadParametersFragment screen = ecu.tap(R.id.ecuInfoButton, EcuReadParametersFragment.class);
        Map<String, String> values = table(screen);
        assertEquals("WDD2040011A000042", values.get("Vehicle identification number"));
        assertEquals("0281018123 CAL 5.04", values.get("Calibration ID"));
        assertEquals("EDC17C64", values.get("ECU name"));
        assertEquals("1", values.get("Number of stored fault codes"));
        // The ECU repository keeps the four values read, one per row of the table.
        assertEquals(4, RepositoryManager.getInstance().getEcuRepository().getValues().size());

        // opened again, the table shows the values read before at once, without reading the ECU
        ecu.activity.onBackPressed();
        Looping.run(300);
        EcuReadParametersFragment again = ecu.tap(R.id.ecuInfoButton, EcuReadParametersFragment.class);
        // A null valueTask shows the screen took the kept values and started no read of the ECU.
        assertNull(again.viewModel.valueTask);
        // Map equality compares the entries, so the same descriptions with the same values pass.
        assertEquals(values, table(again));
    }

    @Test
    public void configurationValuesFillIn() {
        EcuReadParametersFragment screen = ecu.tap(R.id.configurationsButton, EcuReadParametersFragment.class);
        Map<String, String> values = table(screen);
        // The configuration screen lists exactly two values.
        assertEquals(2, values.size());
        assertEquals("0001723", values.get("Variant coding"));
        int idle = Integer.parseInt(values.get("Idle speed set point"));
        // The idle set point must lie between 600 and 1000.
        assertTrue("idle " + idle, idle >= 600 && idle <= 1000);
    }

    /** The description / value rows once the read is over and the loading spinner has gone. */
    private static Map<String, String> table(EcuReadParametersFragment screen) {
        View spinner = screen.requireView().findViewById(R.id.spinner_loading);
        // The spinner is hidden only once the read is over, so the rows are complete after this.
        Looping.until(() -> spinner.getVisibility() == View.GONE, 10000);
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < screen.infoList.getAdapter().getItemCount(); i++) {
            View row = row(screen.infoList, i);
            values.put(text(row, R.id.descriptionTextView), text(row, R.id.valueTextView));
        }
        // An alpha of exactly 1 means the list is drawn fully opaque once the values are in.
        assertEquals(1f, screen.infoList.getAlpha(), 0f);
        return values;
    }
}
