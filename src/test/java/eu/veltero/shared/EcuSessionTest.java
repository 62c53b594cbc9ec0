/*
 * Tests the ECU connector and session that RepositoryManager keeps. The result helper waits for a
 * task handle and returns its last result, so each call reads like a blocking one. The first test
 * connects ECU 1001 over a connection job, closes that connection, and expects exactly one loss
 * report and a failing read that names a negative status. The second test switches the connection
 * type. It checks that the connector follows the type, that only one session is held while it is
 * active, and that changing the type ends that session.
 */
package eu.veltero.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.connection3.ConnectionFactory;
import app.ecu.session.select.EcuConnection;
import app.ecu.session.select.EcuRequestFactory;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.ConnectionJob;
import app.task.TaskState;
import app.task.VoidTaskProgress;
import app.task.queue.TaskHandle;

import ecu.api.EcuSession;
import ecu.simulation.SimulatedEcuConnector;
import ecu.simulation.SimulatedEcuSession;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ECU session that the repository holds for the ECU screens: its connector, its one session, a lost connection. */
@RunWith(RobolectricTestRunner.class)
public class EcuSessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Looks up the manager through getInstance at every call, not once per test.
     */
    private final RepositoryManager repositories() {
        return RepositoryManager.getInstance();
    }

    @Before
    public void start() {
        // Runs before each test, ahead of any use of the repositories.
        AppStart.load();
    }

    /**
     * Collects every result the handle delivers and waits up to 10 s until it is done. It returns
     * the last result; if none arrived, results.get(-1) throws.
     */
    private static <T> T result(TaskHandle<T> handle) {
        List<T> results = new ArrayList<>();
        handle.addResultCallback(results::add);
        Looping.until(handle::isDone, 10000);
        return results.get(results.size() - 1);
    }

    private static EcuInfo demoEcu() {
        // Searches the ECUs of the manufacturer DEMO_ID for id 1001 and fails the test if it is
        // missing.
        for (EcuInfo info : EcuDb.getInstance().getAvailableEcus(Manufacturer.DEMO_ID)) {
            if (info.getId() == 1001) return info;
        }
        throw new AssertionError("no demo ECU");
    }

    @Test
    public void aLostConnectionIsReportedAndReadsThenFailWithTheStatus() {
        // job.value is the connection that connectEcu uses and that the test later closes.
        ConnectionJob job = ConnectionFactory.createConnection(context, true, false);
        VoidTaskProgress connected = result(repositories().getConnection().connectEcu(job.value, demoEcu(), -1));
        // The progress message becomes the assertion text, so a failed connect explains itself.
        assertEquals(connected.message, TaskState.Status.Success, connected.status);
        // The cast gives access to setListener and the session's ecu field, which are used below.
        EcuConnection session = (EcuConnection) repositories().getEcuRepository();
        AtomicInteger lost = new AtomicInteger();
        session.setListener(lost::incrementAndGet);

        // the adapter goes away: the keep-alive notices within its second
        Looping.run(1200);
        // With the connection still open, 1.2 s of looping brings no loss report.
        assertEquals(0, lost.get());
        job.value.close();
        Looping.until(() -> lost.get() > 0, 3000);
        // Closing the connection is reported once within 3 s and not again while the looper keeps
        // running.
        assertEquals(1, lost.get());

        // A read on the lost session completes with a failed Outcome and does not throw.
        Outcome<List<Dtc>> read = result(session.readDtcs());
        assertFalse(read.success);
        // the message names the engine's status: the connection is not open
        assertTrue(read.message, read.message.contains(Integer.toString(session.ecu.getLastStatusValue())));
        assertTrue(read.message, session.ecu.getLastStatusValue() < 0);
    }

    @Test
    public void oneSessionAtATimeAndTheConnectorFollowsTheConnectionType() {
        // Before any connect there is no session, so the getter throws.
        assertThrows(RuntimeException.class, repositories()::getEcuRepository);
        Settings.getInstance().setConnectionType(context, Settings.ConnectionType.Simulation);
        assertTrue(repositories().getConnection() instanceof SimulatedEcuConnector);
        // Repeated calls return the same connector instance while the type is unchanged.
        assertSame(repositories().getConnection(), repositories().getConnection());

        // the simulation lists the database's OBD-II ECUs under ids of its own, and connects them
        List<EcuInfo> simulated = result(repositories().getConnection().listEcus());
        assertTrue(simulated.get(0).getId() < 0);
        // The simulated connector is given null as its connection.
        VoidTaskProgress connected = result(repositories().getConnection().connectEcu(null, simulated.get(0), -1));
        assertEquals(connected.message, TaskState.Status.Success, connected.status);
        EcuSession session = repositories().getEcuRepository();
        assertTrue(session.isActive());

        // a second session is refused while the first is active
        SimulatedEcuSession second = new SimulatedEcuSession(simulated.get(0), 30, -1);
        // A second session cannot be set while the first one is active, and the first one stays in
        // place.
        assertThrows(RuntimeException.class, () -> repositories().setEcuRepository(second));
        assertSame(session, repositories().getEcuRepository());

        // changing the type ends the session and the next connector is of the new type
        Settings.getInstance().setConnectionType(context, Settings.ConnectionType.Bluetooth);
        // Changing the type both deactivates the session and clears the manager's field.
        assertFalse(session.isActive());
        assertNull(repositories().ecuRepository);
        assertTrue(repositories().getConnection() instanceof EcuRequestFactory);
        // With no session held, the same second session is now accepted.
        repositories().setEcuRepository(second);
        assertSame(second, repositories().getEcuRepository());
    }
}
