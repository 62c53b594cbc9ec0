package eu.veltero.readings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.RepositoryManager;
import app.splash.LoadResult;

import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.testing.NewProcess;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Brings the app to a connected ECU's overview as the user gets there: the start-up, a signed-in
 * account on the server stand-in, the main screen, and the connect step for an ECU of the demo make
 * (through a Bluetooth adapter of the native stand-in) or a simulated one. Not a test.
 */
final class ConnectedEcu {
    static final String ADAPTER = "00:1D:A5:68:98:8B";
    static final String EMAIL = "driver@example.com", PASSWORD = "secret-1";

    final AccountServerStandIn server;
    final MainActivity activity;
    private final ActivityController<MainActivity> controller;

    private ConnectedEcu(AccountServerStandIn server, ActivityController<MainActivity> controller) {
        this.server = server;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Connects to the demo make's ECU with the given id (through a Bluetooth adapter) and waits for its overview. */
    static ConnectedEcu open(int ecuId) throws Exception {
        AccountServerStandIn server = new AccountServerStandIn();
        ActivityController<MainActivity> controller = start(server);
        // the adapter: a paired Bluetooth OBD-II interface, chosen in the settings
        AppStart.pairBluetoothAdapter(ADAPTER);
        EcuInfo ecu = null;
        for (EcuInfo info : EcuDb.getInstance().getAvailableEcus(Manufacturer.DEMO_ID)) {
            if (info.getId() == ecuId) ecu = info;
        }
        assertNotNull("demo ECU " + ecuId, ecu);
        return connect(server, controller, ecu);
    }

    /** With the Simulation connection type: connects to the first simulated ECU of the OBD-II list. */
    static ConnectedEcu simulated() throws Exception {
        AccountServerStandIn server = new AccountServerStandIn();
        ActivityController<MainActivity> controller = start(server);
        Settings.getInstance().setConnectionType(RuntimeEnvironment.getApplication(), Settings.ConnectionType.Simulation);
        AtomicReference<List<EcuInfo>> ecus = new AtomicReference<>();
        RepositoryManager.getInstance().getConnection().listEcus().addResultCallback(ecus::set);
        Looping.until(() -> ecus.get() != null, 10000);
        return connect(server, controller, ecus.get().get(0));
    }

    /** The start-up, signing in (the first start sends the user there; then the start-up runs again), the main screen. */
    private static ActivityController<MainActivity> start(AccountServerStandIn server) {
        AppStart.signIn(server, "driver", EMAIL, PASSWORD);
        LoadResult loaded = AppStart.load();
        ActivityController<MainActivity> controller = AppStart.openMain(loaded);
        Looping.run(200);
        return controller;
    }

    /** Connects as the ECU lists do (MainActivity.onEngineFound) and waits for the overview. */
    private static ConnectedEcu connect(AccountServerStandIn server, ActivityController<MainActivity> controller, EcuInfo ecu) {
        controller.get().onEngineFound(ecu, false, -1);
        ConnectedEcu connected = new ConnectedEcu(server, controller);
        Looping.until(() -> connected.current() instanceof EcuOverviewFragment, 20000);
        return connected;
    }

    /** The ECU screens' host. */
    EcuFragment host() {
        return (EcuFragment) activity.getSupportFragmentManager().findFragmentByTag("ecu_tag");
    }

    /** The screen shown in the ECU container. */
    Fragment current() {
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag("ecu_tag");
        return host == null || !host.isAdded() ? null
                : host.getChildFragmentManager().findFragmentById(R.id.ecuFragmentContainer);
    }

    /** Taps the overview button with the given id and waits for the screen of the given type. */
    <T extends Fragment> T tap(int buttonId, Class<T> screen) {
        View button = ((EcuOverviewFragment) current()).requireView().findViewById(buttonId);
        assertNotNull("button " + buttonId, button);
        button.performClick();
        Looping.until(() -> screen.isInstance(current()) && current().getView() != null, 10000);
        return screen.cast(current());
    }

    /** The row shown at the position of a list (laid out as the screen draws it). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Looping.run(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Ticks the rows with the given descriptions. */
    static void pick(LiveParametersFragment picker, String... descriptions) {
        RecyclerView list = picker.requireView().findViewById(R.id.liveParametersList);
        for (String description : descriptions) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getItemCount() && !found; i++) {
                CheckBox box = row(list, i).findViewById(R.id.checkBox);
                if (box.getText().toString().equals(description)) {
                    box.performClick();
                    found = true;
                }
            }
            assertTrue(description, found);
        }
        Looping.run(50);
    }

    /** The text of a view of a row. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Ends the session (ecu is null when the connect failed). */
    static void close(ConnectedEcu ecu) {
        if (ecu != null) {
            if (RepositoryManager.getInstance().ecuRepository != null) {
                RepositoryManager.getInstance().ecuRepository.stop();
            }
            Looping.run(100);
            ecu.controller.pause().stop().destroy();
            ecu.server.stop();
        }
        // the next test is the next start of the process: its once-only singletons are new
        NewProcess.reset();
    }
}
