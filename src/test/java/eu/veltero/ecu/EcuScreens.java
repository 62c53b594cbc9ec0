package eu.veltero.ecu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.CoroutineUtils;
import app.repository.RepositoryManager;
import app.splash.LoadResult;
import app.task.queue.TaskHandle;

import eu.veltero.core.Settings;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuConnectFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;
import eu.veltero.ui.ecu.fragments.eculist.EngineListFragment;
import eu.veltero.ui.ecu.fragments.eculist.EngineSelectWayFragment;
import eu.veltero.ui.ecu.fragments.eculist.SelectEngineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/** What every test of this area does first: the account server's stand-in, a signed-in user, the start-up, the menu. */
final class EcuScreens {
    private EcuScreens() {
    }

    /** Where the engine stand-in's Wi-Fi adapter answers (engine-data.json): on this machine. */
    static final String WIFI_ADDRESS = "127.0.0.1";
    static final int WIFI_PORT = 35100;

    /**
     * Signs in through the app, runs the splash's loading and opens the menu screen (MainActivity).
     * A Wi-Fi connection is pointed at the stand-in's adapter, as the settings dialog's custom address.
     */
    static MainActivity start(AccountServerStandIn server, Settings.ConnectionType type) {
        AppStart.signIn(server, "tester", "tester@example.com", "secret");
        Settings.getInstance().setConnectionType(RuntimeEnvironment.getApplication(), type);
        if (type == Settings.ConnectionType.Wifi) {
            Settings.getInstance().setWifiIpAddress(RuntimeEnvironment.getApplication(), WIFI_ADDRESS);
            Settings.getInstance().setWifiPort(RuntimeEnvironment.getApplication(), WIFI_PORT);
        }
        CoroutineUtils.putBooleanPreference(RuntimeEnvironment.getApplication(), "key_is_intro_accepted", true);
        LoadResult loaded = AppStart.load();
        MainActivity activity = AppStart.openMain(loaded).get();
        Looping.run(300);
        return activity;
    }

    /** The end of a test: an ECU session still open is closed, as the process would end it. */
    static void stop(AccountServerStandIn server) {
        RepositoryManager repositories = RepositoryManager.instance;
        if (repositories != null && repositories.ecuRepository != null && repositories.ecuRepository.isActive()) {
            TaskHandle<?> closing = repositories.ecuRepository.stop();
            Looping.until(closing::isDone, 5000);
        }
        Looping.run(100);
        server.stop();
    }

    /** The fragment now shown in the main container, once it is of the given type. */
    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        Looping.until(() -> type.isInstance(activity.getSupportFragmentManager()
                .findFragmentById(R.id.mainFragmentContainer)), 10000);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer));
    }

    /** The fragment of the given type anywhere on the screen (also as a child or dialog), once it is there. */
    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        Looping.until(() -> {
            found.set(search(activity.getSupportFragmentManager().getFragments(), type));
            return found.get() != null;
        }, 10000);
        return found.get();
    }

    private static <T extends Fragment> T search(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
            T child = search(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of a list's rows, once it has at least one. */
    static List<String> rows(RecyclerView list, int textId) {
        Looping.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Taps the row whose text view shows the given text. */
    static void tap(RecyclerView list, int textId, String text) {
        int index = rows(list, textId).indexOf(text);
        assertTrue(text + " not listed", index >= 0);
        assertTrue(list.getChildAt(index).performClick());
    }

    /** Menu, then (as the hidden diagnostics button does) manufacturer Demo, car Demo Car, year 2015: the engine choice. */
    static SelectEngineFragment openDemoCar(MainActivity activity) {
        activity.openDiagnostics();
        for (String choice : new String[]{"Demo", "Demo Car", "2015"}) {
            EcuFilterFragment filter = shown(activity, EcuFilterFragment.class);
            tap(filter.recyclerView, R.id.textView, choice);
            Looping.until(() -> filter.isRemoving() || !filter.isAdded(), 5000);
        }
        return shown(activity, SelectEngineFragment.class);
    }

    /** The demo car's ECU list, with the engine picked by hand from the engine list (0: the 1.6 TDI, 1: the 1.4 TSI). */
    static EcuListFragment openEcuList(MainActivity activity, int engine) {
        openDemoCar(activity);
        click(find(activity, EngineSelectWayFragment.class).requireView(), R.id.selectManuallyButton);
        RecyclerView engines = find(activity, EngineListFragment.class).requireView().findViewById(R.id.listView);
        rows(engines, R.id.name);
        assertTrue(engines.getChildAt(engine).performClick());
        return shown(activity, EcuListFragment.class);
    }

    /** Taps the named ECU in the car's ECU list and waits for the connect to end (overview or failure). */
    static EcuFragment connect(MainActivity activity, String ecu) {
        EcuListFragment list = shown(activity, EcuListFragment.class);
        tap(list.requireView().findViewById(R.id.listView), R.id.name, ecu);
        return connected(activity);
    }

    /** Notes each progress text that the connect screens show from now on. */
    static List<String> watchProgress(MainActivity activity) {
        List<String> progress = new ArrayList<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (!(f instanceof EcuConnectFragment)) return;
                ((TextView) v.findViewById(R.id.progressTextView)).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!progress.contains(s.toString())) progress.add(s.toString());
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }, true);
        return progress;
    }

    /** Waits for the connect screen to end (overview or failure). */
    static EcuFragment connected(MainActivity activity) {
        EcuFragment host = shown(activity, EcuFragment.class);
        Looping.until(() -> child(host) != null && !(child(host) instanceof EcuConnectFragment), 10000);
        Looping.run(100);
        return host;
    }

    /** Presses Back until the menu shows again, and answers the menu's view. */
    static View backToMenu(MainActivity activity) {
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("menu_tag");
        for (int i = 0; i < 10 && !menu.isVisible(); i++) {
            activity.onBackPressed();
            Looping.run(200);
        }
        assertTrue(menu.isVisible());
        return menu.requireView();
    }

    static Fragment child(EcuFragment host) {
        return host.getChildFragmentManager().findFragmentById(R.id.ecuFragmentContainer);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        Looping.run(100);
    }
}
