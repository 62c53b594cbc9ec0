package eu.veltero.testing;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import app.account.ConnectionSettings;
import app.account.CoroutineUtils;
import app.elm.response.ResultCode;
import app.net.OperationResult;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.splash.LoadResult;
import app.splash.ResourceLoader;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import eu.veltero.core.Settings;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.ui.ecu.MainActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Runs the splash screen's loading task (databases, native library, texts, account) on the app's task queue. */
public final class AppStart {
    private AppStart() {
    }

    public static LoadResult load() {
        AtomicReference<Resource<LoadResult>> done = new AtomicReference<>();
        TaskQueue.getInstance().submit(new ResourceLoader(RuntimeEnvironment.getApplication())).addResultCallback(done::set);
        Looping.until(() -> done.get() != null && done.get().status != TaskState.Status.InProgress, 20000);
        assertEquals(done.get().message, TaskState.Status.Success, done.get().status);
        return done.get().data;
    }

    /**
     * A user's first start-up, with the account registered on the server stand-in and signed in through
     * the app's account service (the next start-up then finds it signed in).
     */
    public static void signIn(AccountServerStandIn server, String name, String email, String password) {
        CoroutineUtils.serverUrl = server.url();
        server.register(name, email, password);
        load();
        AtomicReference<OperationResult> signIn = new AtomicReference<>();
        RepositoryManager.getInstance().localStorage
                .openSession(new ConnectionSettings(email, password, "", "", "")).addResultCallback(signIn::set);
        Looping.until(() -> signIn.get() != null, 20000);
        assertEquals(signIn.get().message, ResultCode.Ok, signIn.get().status);
    }

    /** Opens MainActivity as the splash does after loading: the account check and database info as extras. */
    public static ActivityController<MainActivity> openMain(LoadResult loaded) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_check_account_result", loaded.ecuInfo);
        intent.putExtra("key_db_info_result", loaded.ecuConfig);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** A paired Bluetooth OBD-II adapter, chosen in the settings as the user would. */
    public static void pairBluetoothAdapter(String address) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        Shadows.shadowOf(device).setName("OBDII");
        Shadows.shadowOf(bluetooth).setBondedDevices(Collections.singleton(device));
        Settings.getInstance().setBtAddress(RuntimeEnvironment.getApplication(), address);
    }
}
