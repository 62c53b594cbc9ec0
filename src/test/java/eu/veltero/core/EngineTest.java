/*
 * Exercises the engine through the app's repository classes under Robolectric: ECU listing,
 * database version, connecting, reading and clearing DTCs, live parameter reads and licence
 * checks. AppStart.load runs before each test, and disconnect stops any session a test stored in
 * the session field, waiting for its finish callback. Asynchronous TaskHandles become values by
 * polling the looper: result waits for the first non-null result, while connect collects every
 * progress result and returns the last one once the handle is done.
 */
package eu.veltero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.connection3.ConnectionFactory;
import app.core.TextResources;
import app.license.storage.LicenseState;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.ConnectionJob;
import app.task.TaskState;
import app.task.VoidTaskProgress;
import app.task.queue.TaskHandle;

import ecu.api.EcuSession;

import eu.veltero.core.account.license.License;
import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native engine as the app's own classes reach it: database, ECU list, connection, ECU session, licence. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private EcuSession session;

    @Before
    public void startApp() {
        AppStart.load();
    }

    @After
    public void disconnect() {
        // Set only after a successful connect, so failing tests leave nothing to stop.
        if (session != null) {
            AtomicBoolean stopped = new AtomicBoolean();
            session.stop().addFinishCallback(() -> stopped.set(true));
            Looping.until(stopped::get, 5000);
        }
    }

    /**
     * Polls for up to 10 s for a non-null result delivered to the callback.
     */
    private static <T> T result(TaskHandle<T> handle) {
        AtomicReference<T> result = new AtomicReference<>();
        handle.addResultCallback(result::set);
        Looping.until(() -> result.get() != null, 10000);
        return result.get();
    }

    private static EcuInfo ecu(List<EcuInfo> ecus, int id) {
        for (EcuInfo info : ecus) {
            if (info.getId() == id) return info;
        }
        throw new AssertionError("no ECU " + id);
    }

    /** Connects as the ECU screen does: a connection (demo for the demo make), then ConnectEcuTask; its last state. */
    private VoidTaskProgress connect(EcuInfo ecuInfo, boolean demo) {
        // Builds a connection in the demo mode given; a failure stops the test with the factory's
        // message.
        ConnectionJob job = ConnectionFactory.createConnection(context, demo, false);
        assertTrue(job.message, job.success);
        List<VoidTaskProgress> states = new ArrayList<>();
        TaskHandle<VoidTaskProgress> handle = RepositoryManager.getInstance().getConnection().connectEcu(job.value, ecuInfo, -1);
        handle.addResultCallback(states::add);
        Looping.until(handle::isDone, 10000);
        // The final progress state; if none was delivered, get(-1) throws
        // IndexOutOfBoundsException.
        return states.get(states.size() - 1);
    }

    private static List<String> codes(Outcome<List<Dtc>> read) {
        // A failed read fails the test with the outcome's message before the list is used.
        assertTrue(read.message, read.success);
        List<String> codes = new ArrayList<>();
        for (Dtc dtc : read.value) codes.add(dtc.getCode());
        return codes;
    }

    @Test
    public void demoEcuConnectsReadsAndClearsItsDtcsAndReadsLiveValues() {
        // the OBD-II list of the ECU screen: the protocols of the database
        List<EcuInfo> obd = result(RepositoryManager.getInstance().getConnection().listEcus());
        List<String> names = new ArrayList<>();
        for (EcuInfo info : obd) names.add(info.getName());
        assertTrue(names.toString(), names.contains("ISO 15765-4 CAN (11 bit ID, 500 kbaud)"));
        assertEquals("2024.03.1", EcuDb.getInstance().getInfo().getVersion());

        // ECU 1001 from the demo manufacturer's list, over a demo connection.
        VoidTaskProgress connected = connect(ecu(EcuDb.getInstance().getAvailableEcus(Manufacturer.DEMO_ID), 1001), true);
        assertEquals(connected.message, TaskState.Status.Success, connected.status);
        // Kept in the field so disconnect stops it after the test.
        session = RepositoryManager.getInstance().getEcuRepository();
        assertEquals("WDD2040011A000042", session.getVin());

        assertEquals(List.of("P0128", "P0420"), codes(result(session.readDtcs())));
        AtomicBoolean cleared = new AtomicBoolean();
        // Clearing is asynchronous; the re-read starts only after its finish callback.
        session.reset().addFinishCallback(() -> cleared.set(true));
        Looping.until(cleared::get, 5000);
        assertEquals(Collections.emptyList(), codes(result(session.readDtcs())));

        // engine speed, read over and over as the live table does; it moves with the time
        Parameter rpm = null;
        // The last parameter labelled "RPM" wins; with none, the next line throws
        // NullPointerException.
        for (Parameter parameter : session.getParameterList()) {
            if (parameter.getLabel().equals("RPM")) rpm = parameter;
        }
        ParameterId id = new ParameterId(rpm.getRequestID(), rpm.getId());
        List<String> readings = new ArrayList<>();
        TaskHandle<Value> live = session.readParameters(List.of(id));
        live.addResultCallback(value -> readings.add(value.getValue()));
        // Waits for at least two readings whose first and last differ, proving the value moves.
        Looping.until(() -> readings.size() >= 2 && !readings.get(0).equals(readings.get(readings.size() - 1)), 10000);
        // Cancels the repeating read so it does not run past the test.
        live.cancel();
        assertTrue(readings.toString(), Double.parseDouble(readings.get(0)) > 0);
        assertNotEquals(readings.get(0), readings.get(readings.size() - 1));
    }

    @Test
    public void withoutLicenceObdIiIsRefusedAndAnAbsentEcuDoesNotAnswer() {
        LicenseManager licenses = RepositoryManager.getInstance().localStorage.getLicenseManager();
        // setLicense returns false for these keys and the state stays NoLicense.
        assertFalse(licenses.setLicense(new License("Jan Novak", "jan@example.com", "K1-1234", "K2-5678", "K3-9012")));
        assertEquals(LicenseState.NoLicense, licenses.getLicenseState());
        assertFalse(Manufacturer.getObdII().isLicensed(licenses));
        // A manufacturer built with its third argument true counts as licensed even without a
        // licence.
        assertTrue(new Manufacturer(Manufacturer.DEMO_ID, "Demo", true).isLicensed(licenses));

        // ECU 7 from the OBD-II list, connected below over a demo connection.
        EcuInfo can = ecu(EcuDb.getInstance().getAvailableEcus(Manufacturer.getObdII()), 7);
        VoidTaskProgress obd = connect(can, true);
        assertEquals(TaskState.Status.Failed, obd.status);
        // The failure is reported with the licence message text.
        assertEquals(TextResources.getString(LocalizedString.connectTask_failedLicense), obd.message);

        // ECU 1002 of the demo list does not answer, so connecting fails with its own message.
        VoidTaskProgress absent = connect(ecu(EcuDb.getInstance().getAvailableEcus(Manufacturer.DEMO_ID), 1002), true);
        assertEquals(TaskState.Status.Failed, absent.status);
        assertEquals(TextResources.getString(LocalizedString.connectTask_failedToConnectWithEcu), absent.message);
        // no session was handed on
        assertNull(RepositoryManager.getInstance().ecuRepository);
    }
}
