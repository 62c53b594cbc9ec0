/*
 * Drives the ECU selection screens of MainActivity under Robolectric on the demo make: the
 * manufacturer list, the engine choice and the car's ECU list, then a full scan from that list.
 * Each test gets a fresh account server and a signed-in activity from EcuScreens.start, with a
 * Wi-Fi connection pointed at the local adapter. tearDown closes any ECU session still open before
 * it stops the server. Assertions compare ECU ids and row texts in list order, so the order the
 * list fragment keeps is part of what is checked.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.simulation.DtcListDialog;
import app.ecu.simulation.ScanCarDialog;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;
import eu.veltero.ui.ecu.fragments.eculist.EngineSelectWayFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Manufacturer → car → year → engine (by list or detected), the car's ECU list and the scan of all its ECUs, on the demo make. */
@RunWith(RobolectricTestRunner.class)
public class CarSelectionTest {
    /**
     * Passed to both EcuScreens.start and EcuScreens.stop, so one server serves the whole test.
     */
    private AccountServerStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        // start returns after sign-in, the splash loading, the opening of the main activity and a
        // 300 ms looper run, so the menu can take openDiagnostics at once.
        activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails: any active ECU session is stopped, with up to 5 s allowed,
        // before the server goes down.
        EcuScreens.stop(server);
    }

    /**
     * Reads the fragment's ecuInfos field directly and keeps its order, so a list holding the same
     * ECUs in another order still fails an assertion such as [1002, 1004, 1003].
     */
    private static List<Integer> ids(EcuListFragment list) {
        List<Integer> ids = new ArrayList<>();
        for (EcuInfo ecu : list.ecuInfos) ids.add(ecu.getId());
        return ids;
    }

    @Test
    public void manufacturerCarYearAndEngineFromTheListLeadToTheCarsEcus() {
        activity.openDiagnostics();
        // rows waits up to 10 s for the adapter to hold at least one row, then reads the texts of
        // the laid-out rows.
        EcuFilterFragment makes = EcuScreens.shown(activity, EcuFilterFragment.class);
        assertEquals(Arrays.asList("Demo"), EcuScreens.rows(makes.recyclerView, R.id.textView));
        // openDemoCar calls openDiagnostics again and taps Demo, Demo Car and 2015 in turn. After
        // each tap it waits for that filter fragment to be removed before the next is looked up.
        EcuScreens.openDemoCar(activity);
        View way = EcuScreens.find(activity, EngineSelectWayFragment.class).requireView();
        // the demo make can detect its engine, and the car has ECUs besides the engines to go on with
        assertEquals(View.VISIBLE, way.findViewById(R.id.detectEngineButton).getVisibility());
        assertEquals(View.VISIBLE, way.findViewById(R.id.continueWithoutEngineButton).getVisibility());

        // the second engine of the list: the 1.4 TSI (ECU 1002)
        EcuListFragment list = EcuScreens.openEcuList(activity, 1);
        // The title joins the make and the car name, and the subtitle is the chosen year.
        View screen = list.requireView();
        assertEquals("Demo Demo Car", EcuScreens.text(screen, R.id.barTitleTextView));
        assertEquals("2015", EcuScreens.text(screen, R.id.subTitleTextView));
        assertEquals(Arrays.asList("Engine control module", "Airbag control module", "ABS / ESP"),
                EcuScreens.rows(screen.findViewById(R.id.listView), R.id.name));
        // The ids line up with the names above by position: 1002 is the engine, then 1004 airbag
        // and 1003 ABS.
        assertEquals(Arrays.asList(1002, 1004, 1003), ids(list));
    }

    @Test
    public void findEngineDetectsTheInstalledEngineOverTheDemoAdapter() {
        EcuScreens.openDemoCar(activity);
        // Detection goes over the adapter at the configured local address. shown then waits up to
        // 10 s for the ECU list to replace the engine choice.
        EcuScreens.click(EcuScreens.find(activity, EngineSelectWayFragment.class).requireView(), R.id.detectEngineButton);
        EcuListFragment list = EcuScreens.shown(activity, EcuListFragment.class);
        // of the two engines of the car and year only the 1.6 TDI (ECU 1001) answers
        assertEquals(Arrays.asList(1001, 1004, 1003), ids(list));
    }

    @Test
    public void continuingWithoutEngineListsTheCarsOtherEcus() {
        EcuScreens.openDemoCar(activity);
        EcuScreens.click(EcuScreens.find(activity, EngineSelectWayFragment.class).requireView(), R.id.continueWithoutEngineButton);
        // Without an engine only the two non-engine ECUs are left, in the same order as after a
        // manual or detected pick.
        assertEquals(Arrays.asList(1004, 1003), ids(EcuScreens.shown(activity, EcuListFragment.class)));
    }

    @Test
    public void scanReportsTheFaultCodesOfEachEcuAndClearsThemWhenAsked() {
        // Engine 0 is the 1.6 TDI, the engine that answers on the adapter, so its ECU 1001 is
        // among those scanned.
        EcuListFragment list = EcuScreens.openEcuList(activity, 0);
        // The same RecyclerView is read again after each scan dialog, to see the per-ECU counts
        // change in place.
        RecyclerView rows = list.requireView().findViewById(R.id.listView);

        // first scan: clear the codes it finds
        EcuScreens.click(list.requireView(), R.id.scanCarButton);
        ScanCarDialog scan = EcuScreens.find(activity, ScanCarDialog.class);
        // Answering yes makes this scan clear what it finds, which the second scan checks.
        EcuScreens.click(scan.requireView(), R.id.yesButton);
        // The scan queries three ECUs over the adapter, hence the 15 s allowed for the result
        // panel.
        Looping.until(() -> scan.requireView().findViewById(R.id.resultContainer).getVisibility() == View.VISIBLE, 15000);
        assertEquals("Finished", EcuScreens.text(scan.requireView(), R.id.resultTitle));
        // The total of 3 is the sum of the per-row counts checked below: 2 + 0 + 1.
        assertEquals("Found 3 ECUs with 3 DTCs", EcuScreens.text(scan.requireView(), R.id.resultContent));
        EcuScreens.click(scan.requireView(), R.id.okButton);
        Looping.until(() -> !scan.isAdded(), 5000);
        // engine, airbag, ABS
        assertEquals(Arrays.asList("Found 2 DTCs", "Found 0 DTCs", "Found 1 DTCs"), EcuScreens.rows(rows, R.id.dtcs));

        // Row 0 is the engine ECU, so the dialog lists its two codes.
        EcuScreens.click(rows.getChildAt(0), R.id.showDtcsButton);
        DtcListDialog dtcs = EcuScreens.find(activity, DtcListDialog.class);
        assertEquals(Arrays.asList("P0128", "P0420"),
                EcuScreens.rows(dtcs.requireView().findViewById(R.id.dtcListView), R.id.dtcCode));
        EcuScreens.click(dtcs.requireView(), R.id.okButton);

        // second scan, without clearing: the codes are gone
        EcuScreens.click(list.requireView(), R.id.scanCarButton);
        ScanCarDialog again = EcuScreens.find(activity, ScanCarDialog.class);
        // No makes this scan only read, so a total of zero shows that the first scan's clear took
        // effect.
        EcuScreens.click(again.requireView(), R.id.noButton);
        Looping.until(() -> again.requireView().findViewById(R.id.resultContainer).getVisibility() == View.VISIBLE, 15000);
        assertEquals("Found 3 ECUs with 0 DTCs", EcuScreens.text(again.requireView(), R.id.resultContent));
        EcuScreens.click(again.requireView(), R.id.okButton);
        // Every row now reports zero, matching the dialog's total of 0 DTCs.
        assertEquals(Arrays.asList("Found 0 DTCs", "Found 0 DTCs", "Found 0 DTCs"), EcuScreens.rows(rows, R.id.dtcs));
    }
}
