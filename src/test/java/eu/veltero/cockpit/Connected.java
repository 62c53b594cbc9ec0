package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.cockpit.ParameterViewModel;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.model2.CockpitRepository;
import app.cockpit.model2.CustomCockpit;
import app.cockpit.model2.EcuId;
import app.cockpit.model2.SavedParameter;
import app.repository.RepositoryManager;
import app.splash.LoadResult;
import app.ui.view.CockpitView;

import eu.veltero.cockpit.fragments.BaseCockpitFragment;
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.repositories.database.CockpitDatabase;
import eu.veltero.cockpit.repositories.database.DbCustomCockpit;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.testing.NewProcess;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Test helper: the app as the splash leaves it (AppStart), a Bluetooth OBD adapter paired and chosen
 * in the settings, and the demo ECU 1001 connected through the native stand-in, its overview shown.
 */
final class Connected {
    static final String ADAPTER = "00:1D:A5:68:98:8B";

    final ActivityController<MainActivity> controller;
    MainActivity activity;

    private Connected(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The phone's motion sensors (rotation vector, linear acceleration, accelerometer, compass), which some cockpits need. */
    static void addMotionSensors() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** A reading of the phone's sensor of the given type, as the sensor manager delivers it. */
    static void sense(int type, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(type);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
    }

    static Connected demoEcu(boolean motionSensors) {
        return connect(AppStart.load(), motionSensors);
    }

    /** The same with the user signed in (through the app) to the account server's stand-in, for uploads. */
    static Connected demoEcu(AccountServerStandIn server, boolean motionSensors) {
        AppStart.signIn(server, "driver", "driver@example.com", "secret-1");
        return connect(AppStart.load(), motionSensors);
    }

    /** The uploads that reached the server's chart data path. */
    static List<AccountServerStandIn.Upload> chartUploads(AccountServerStandIn server) {
        List<AccountServerStandIn.Upload> uploads = new ArrayList<>();
        synchronized (server.uploads) {
            for (AccountServerStandIn.Upload upload : server.uploads) {
                if (upload.path.equals("/profile/device_chart_data/")) uploads.add(upload);
            }
        }
        return uploads;
    }

    static Connected connect(LoadResult loaded, boolean motionSensors) {
        if (motionSensors) addMotionSensors();
        AppStart.pairBluetoothAdapter(ADAPTER);

        ActivityController<MainActivity> controller = AppStart.openMain(loaded);
        EcuInfo demo = null;
        for (EcuInfo info : EcuDb.getInstance().getAvailableEcus(96313)) {
            if (info.getId() == 1001) demo = info;
        }
        // as the ECU list does when the user picks the ECU
        controller.get().onEngineFound(demo, false, 0);
        Connected c = new Connected(controller);
        Looping.until(() -> c.shown() instanceof EcuOverviewFragment, 20000);
        return c;
    }

    /** Ends the session and the screen (if any); the next test starts as a new process. */
    static void close(Connected c) {
        try {
            if (c != null && RepositoryManager.instance != null && RepositoryManager.instance.ecuRepository != null) {
                RepositoryManager.instance.ecuRepository.stop();
                Looping.run(100);
            }
            if (c != null) c.controller.pause().stop().destroy();
            // the cockpit database is a process singleton: a new process (and a new test) finds it empty
            if (CockpitDatabase.Companion.getLazyInstance().isInitialized()) {
                Thread clear = new Thread(() -> CockpitDatabase.Companion.getInstance().clearAllTables());
                clear.start();
                clear.join();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            NewProcess.reset();
        }
    }

    private Bitmap frame;

    /**
     * Runs the looper as the device does while the screen is shown: each turn also draws a frame of the
     * window (the compositor's part, which Robolectric leaves out), until the condition holds.
     */
    void untilDrawn(BooleanSupplier condition, long timeoutMillis) {
        Looping.until(() -> {
            View root = activity.getWindow().getDecorView();
            // as the device: a frame is drawn once the pending layout is done
            if (root.getWidth() > 0 && root.getHeight() > 0 && !root.isLayoutRequested()) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** Runs the looper, drawing frames, for the given time. */
    void drawnFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        untilDrawn(() -> System.currentTimeMillis() >= end, millis + 1000);
    }

    /**
     * Waits (drawing frames) until the shown cockpit container's slots have all reported and its
     * progress has gone; checks that by then every image of the widgets they reported for has come
     * from Glide.
     */
    void untilCockpitLoaded(long timeoutMillis) {
        Looping.until(() -> cockpit() != null && cockpit().getView() != null, timeoutMillis);
        ParameterViewModel slots = new ViewModelProvider(shown()).get(ParameterViewModel.class);
        List<Element> reportedFor = new ArrayList<>();
        AtomicBoolean reported = new AtomicBoolean();
        Observer<Boolean> report = loaded -> {
            if (Boolean.TRUE.equals(loaded) && !reported.getAndSet(true)) reportedFor.addAll(widgets());
        };
        slots.getHasSelection().observeForever(report);
        View progress = shown().requireView().findViewById(R.id.progressView);
        untilDrawn(() -> reported.get() && progress.getVisibility() == View.GONE, timeoutMillis);
        slots.getHasSelection().removeObserver(report);
        assertFalse("reported before its widgets were made", reportedFor.isEmpty());
        // (a widget that the cockpit has since replaced by a new one is not looked at)
        List<Element> shownNow = widgets();
        for (Element widget : reportedFor) {
            if (shownNow.contains(widget)) assertEquals("", imageNotLoaded(widget));
        }
    }

    private List<Element> widgets() {
        List<Element> widgets = new ArrayList<>();
        for (CockpitView slot : ((BaseCockpitFragment) cockpit()).getSlots()) {
            if (slot instanceof SingleSlotView && ((SingleSlotView) slot).getWidget() != null) {
                widgets.add(((SingleSlotView) slot).getWidget());
            }
        }
        return widgets;
    }

    private static String imageNotLoaded(Element element) {
        if (element instanceof ImageElement && ((ImageElement) element).resourceId != 0 && element.visible
                && ((ImageElement) element).imageLoader.bitmap == null) {
            return "image " + ((ImageElement) element).resourceId + " not loaded";
        }
        for (Element child : element.children) {
            String image = imageNotLoaded(child);
            if (!image.isEmpty()) return image;
        }
        return "";
    }

    EcuFragment ecu() {
        return (EcuFragment) activity.getSupportFragmentManager().findFragmentByTag("ecu_tag");
    }

    /** The screen shown inside the ECU fragment. */
    Fragment shown() {
        EcuFragment ecu = ecu();
        if (ecu == null || !ecu.isAdded()) return null;
        return ecu.getChildFragmentManager().findFragmentById(R.id.ecuFragmentContainer);
    }

    /** The cockpit inside the shown cockpit container. */
    Fragment cockpit() {
        Fragment container = shown();
        return container == null ? null : container.getChildFragmentManager().findFragmentByTag("tag_cockpit_fragment");
    }

    /** The phone turned to landscape: the activity is made anew with its fragments (as Android does). */
    void turnToLandscape() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.visible();
        activity = controller.get();
        Looping.run(100);
    }

    void back() {
        activity.onBackPressed();
        Looping.run(300);
    }

    /** The overview's cockpit button. */
    CockpitListFragment openCockpitList() {
        ((EcuOverviewFragment) shown()).cockpitButton.performClick();
        Looping.until(() -> shown() instanceof CockpitListFragment && !rowNames((CockpitListFragment) shown()).isEmpty(), 5000);
        return (CockpitListFragment) shown();
    }

    /** Opens the cockpit list and taps the row of the cockpit with the given name. */
    void tapCockpit(String name) {
        CockpitListFragment list = openCockpitList();
        int row = rowNames(list).indexOf(name);
        ((RecyclerView) list.requireView().findViewById(R.id.customCockpitList)).getChildAt(row).performClick();
    }

    /** The child fragment (a dialog) of the given type that the parent shows, once it is there. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        Looping.until(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.set(type.cast(f));
            }
            return found.get() != null;
        }, 5000);
        return found.get();
    }

    static List<String> rowNames(CockpitListFragment list) {
        List<String> names = new ArrayList<>();
        if (list.getView() == null) return names;
        RecyclerView recycler = list.requireView().findViewById(R.id.customCockpitList);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** A cockpit of the given live parameters saved for this ECU, as the custom cockpit's Save does; its id. */
    long saveCockpit(String name, int... parameterIds) throws InterruptedException {
        EcuInfo info = RepositoryManager.getInstance().getEcuRepository().getEcuInfo();
        List<SavedParameter> parameters = new ArrayList<>();
        for (int id : parameterIds) {
            for (Parameter p : RepositoryManager.getInstance().getEcuRepository().getParameterList()) {
                if (p.getId() == id) {
                    parameters.add(new SavedParameter(p.getParameterId(), p.getType(), Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY));
                }
            }
        }
        CockpitRepository repository = CockpitRepository.Companion.getInstance(activity);
        long id = (Long) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.createTempCockpit(parameters, info, continuation));
        EcuId ecuId = new EcuId(info.getId(), info.getCarId(), info.getSystemId(), info.getYear());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.updateCockpit(new CustomCockpit(id, false, name, parameters, ecuId), continuation));
        return id;
    }

    /** The saved cockpits of this ECU in the database. */
    List<? extends DbCustomCockpit> storedCockpits() {
        EcuInfo info = RepositoryManager.getInstance().getEcuRepository().getEcuInfo();
        LiveData<List<? extends DbCustomCockpit>> rows = CockpitRepository.Companion.getInstance(activity).getCockpitDao()
                .getCustomCockpits(info.getId(), info.getCarId(), info.getSystemId(), info.getYear());
        AtomicReference<List<? extends DbCustomCockpit>> result = new AtomicReference<>();
        rows.observeForever(result::set);
        Looping.until(() -> result.get() != null, 5000);
        return result.get();
    }
}
