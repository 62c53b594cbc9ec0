/*
 * Tests a simulated ECU opened through ConnectedEcu.simulated. The test reads four fault codes and
 * clears them. It then goes back and looks for the expected VIN among the identification values.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.DtcFragment;
import eu.veltero.ui.ecu.fragments.EcuReadParametersFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The readings of a simulated ECU (the Simulation connection type): its fault codes and its identification. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {
    private ConnectedEcu ecu;

    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void theSimulatedEcuHasCodesToClearAndAVin() throws Exception {
        ecu = ConnectedEcu.simulated();
        DtcFragment dtcs = ecu.tap(R.id.faultCodesButton, DtcFragment.class);
        // The wait only needs a first row; exactly 4 is asserted next.
        Looping.until(() -> dtcs.adapter.getItemCount() > 0, 10000);
        assertEquals(4, dtcs.adapter.getItemCount());
        assertEquals("P0115", text(row(dtcs.dtcList, 0), R.id.dtcCode));
        // Only some codes carry freeze data: the fourth has the button and the first does not.
        assertEquals(View.VISIBLE, row(dtcs.dtcList, 3).findViewById(R.id.dtcFreezeDataButton).getVisibility());
        assertEquals(View.GONE, row(dtcs.dtcList, 0).findViewById(R.id.dtcFreezeDataButton).getVisibility());
        dtcs.clearButton.performClick();
        // Clearing is over when the no-codes text shows; the list is then empty.
        Looping.until(() -> dtcs.noDtcText.getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, dtcs.adapter.getItemCount());

        ecu.activity.onBackPressed();
        // 300 ms of looping lets the back navigation finish before the next tap.
        Looping.run(300);
        EcuReadParametersFragment info = ecu.tap(R.id.ecuInfoButton, EcuReadParametersFragment.class);
        View spinner = info.requireView().findViewById(R.id.spinner_loading);
        // Identification reads are done when the spinner is hidden; the wait allows up to 15 s.
        Looping.until(() -> spinner.getVisibility() == View.GONE, 15000);
        boolean vin = false;
        for (int i = 0; i < info.infoList.getAdapter().getItemCount(); i++) {
            // The VIN may be in any row, so every row is checked.
            vin |= text(row(info.infoList, i), R.id.valueTextView).equals("W0L0ZCF4841046242");
        }
        assertTrue(vin);
    }
}
