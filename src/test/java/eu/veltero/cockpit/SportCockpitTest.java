/*
 * Exercises the drag-race and race-track sport cockpits in landscape under Robolectric, plus the
 * location refusal that leaves them. openSport taps a cockpit, waits for the container to request
 * landscape, turns the screen and returns the loaded SportCockpitFragment; each test then drives
 * that fragment's widgets. GPS fixes enter through gpsFix, which feeds the shadow LocationManager,
 * and touches go through tap, which finds an element's position in its slot by walking the Element
 * tree with locate. The fields c and server belong to one test and its tearDown.
 */
package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.cockpit.effects.Element;
import app.cockpit.effects.TextElement;
import app.cockpit.laptimer.LapTimerPage;
import app.cockpit.model.AccelerationTime;
import app.cockpit.model.PerformanceData;
import app.cockpit.performance.PerformanceWidget;
import app.cockpit.sport.CarWeightDialogFragment;
import app.cockpit.sport.PerformanceInfoDialog;

import eu.veltero.cockpit.fragments.CockpitContainerFragment;
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.fragments.sport.PerformanceInfoSlide;
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment;
import eu.veltero.cockpit.fragments.sport.performanceresult.PerformanceResultFragment;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.stubs.DemoDrive;
import eu.veltero.testing.Looping;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The sport cockpits (landscape): the drag race's acceleration test with its result, the race track's lap timer. */
@RunWith(RobolectricTestRunner.class)
public class SportCockpitTest {
    private Connected c;
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        Connected.close(c);
        // Only the acceleration test creates a server.
        if (server != null) server.stop();
    }

    @Test
    public void accelerationTestRecordsTimesAndPowerThenShowsAndUploadsTheResult() throws Exception {
        server = new AccountServerStandIn();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c = Connected.demoEcu(server, true);
        // The car is stopped so the measurement starts from standstill at launch below.
        DemoDrive.stop();
        SportCockpitFragment sport = openSport("Drag race");

        // the car weight is asked first
        CarWeightDialogFragment weight = Connected.child(sport, CarWeightDialogFragment.class);
        ((EditText) weight.requireView().findViewById(R.id.weightEditText)).setText("1400");
        weight.requireView().findViewById(R.id.saveButton).performClick();
        PerformanceWidget widget = (PerformanceWidget) ((SingleSlotView) sport.requireView().findViewById(R.id.horsePowerSlot)).getWidget();
        // Waits until the saved weight reaches the control panel text.
        c.untilDrawn(() -> widget.getControlPanel().getWeightValue().text.equals("1400 KG"), 3000);

        // with GPS fixes coming in, Start opens the two instruction slides; their Start begins the test
        gpsFix(48.1, 17.1, 0);
        c.untilDrawn(() -> widget.getControlPanel().getActive(), 3000);
        tap(sport, R.id.horsePowerSlot, widget.getControlPanel().getPerformanceButton());
        PerformanceInfoDialog info = Connected.child(sport, PerformanceInfoDialog.class);
        info.requireView().findViewById(R.id.continueButton).performClick();
        // Continue moves the pager to the second slide, whose Start button is clicked next.
        c.untilDrawn(() -> ((ViewPager2) info.requireView().findViewById(R.id.viewPager)).getCurrentItem() == 1, 3000);
        info.requireView().findViewById(R.id.startButton).performClick();
        c.drawnFor(500);
        // the slides went with the dialog
        for (Fragment f : c.activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PerformanceInfoSlide);
        }

        DemoDrive.launch();
        // Feeds a new fix at speed 10 on every poll, so GPS keeps arriving throughout the run
        // until the result fragment shows with its view.
        c.untilDrawn(() -> {
            gpsFix(48.1, 17.1, 10);
            return c.shown() instanceof PerformanceResultFragment && c.shown().getView() != null;
        }, 15000);
        PerformanceResultFragment result = (PerformanceResultFragment) c.shown();
        PerformanceData data = result.getPerformanceData();
        assertEquals("km/h", data.getUnits());
        List<Float> ranges = new ArrayList<>();
        for (AccelerationTime time : data.getAccelerationTimes()) ranges.add(time.getSpeedRange());
        // Three ranges from standstill, in km/h.
        assertEquals(List.of(30f, 50f, 100f), ranges);
        // the stand-in car: about 1.0 s, 1.7 s and 4.2 s (the ECU is read about every 50 ms)
        long[] expected = {975, 1730, 4160};
        for (int i = 0; i < 3; i++) {
            // Each time may differ by up to 400 ms from the expected one.
            assertEquals(expected[i], data.getAccelerationTimes().get(i).getTime(), 400);
        }
        assertTrue(data.getHorsePower().getHorsePower() > 100);

        // the collected speeds are uploaded (the car weight in the description)
        Looping.until(() -> Connected.chartUploads(server).size() == 1, 10000);
        AccountServerStandIn.Upload upload = Connected.chartUploads(server).get(0);
        assertTrue(upload.fields.get("description"), upload.fields.get("description").contains("1400"));
        String csv = new String(upload.file);
        // The CSV must hold the horse power as String.valueOf prints it.
        assertTrue(csv, csv.contains(String.valueOf(data.getHorsePower().getHorsePower())));

        // back from the result, the drag race shows again
        c.activity.onBackPressed();
        Looping.until(() -> c.shown() instanceof CockpitContainerFragment && c.shown().getView() != null, 5000);
        // The cockpit fragment loads again inside the container.
        c.untilCockpitLoaded(10000);
    }

    @Test
    public void carWeightAndSpeedsAreInTheUnitsOfTheSettings() {
        // Imperial units and 1000 kg are set before the cockpit opens, so the dialog reads them
        // when it is created.
        Settings.getInstance().setUnitsType(RuntimeEnvironment.getApplication(), Settings.UnitsType.Imperial);
        Settings.getInstance().setCarWeight(RuntimeEnvironment.getApplication(), 1000f);
        c = Connected.demoEcu(true);
        SportCockpitFragment sport = openSport("Drag race");
        CarWeightDialogFragment weight = Connected.child(sport, CarWeightDialogFragment.class);
        assertEquals("Car weight (lbs)", ((TextView) weight.requireView().findViewById(R.id.headerText)).getText().toString());
        EditText field = weight.requireView().findViewById(R.id.weightEditText);
        // 1000 kg × 2.20462 = 2204.62, shown rounded to 2205.
        assertEquals("2205", field.getText().toString());
        field.setText("");
        // An empty field disables Save.
        assertFalse(weight.requireView().findViewById(R.id.saveButton).isEnabled());
        field.setText("3300");
        weight.requireView().findViewById(R.id.saveButton).performClick();
        // stored (and given to the power meter) in kg
        assertEquals(3300 / 2.20462f, Settings.getInstance().getCarWeight(RuntimeEnvironment.getApplication()), 0.01f);
        assertEquals(3300 / 2.20462f, sport.getViewModel2().getHorsePowerCalculator().getCarWeight(), 0.01f);

        PerformanceWidget widget = (PerformanceWidget) ((SingleSlotView) sport.requireView().findViewById(R.id.horsePowerSlot)).getWidget();
        Element table = ((SingleSlotView) sport.requireView().findViewById(R.id.timesSlot)).getWidget();
        // Waits until the speedometer has switched to mph.
        c.untilDrawn(() -> widget.getSpeedometer().getSpeedUnit().text.equals("mph"), 5000);
        assertEquals("3300 LBS", widget.getControlPanel().getWeightValue().text);
        List<String> rows = texts(table);
        // Imperial speed ranges: 0-20, 0-30 and 0-60.
        assertTrue(rows.toString(), rows.containsAll(List.of("0-20", "0-30", "0-60")));

        // the weight button asks again
        assertNull(sport.getChildFragmentManager().findFragmentByTag("tag_weight_dialog"));
        tap(sport, R.id.horsePowerSlot, widget.getControlPanel().getWeightButton());
        // Runs the looper for 100 ms so the dialog's fragment transaction is committed.
        Looping.run(100);
        weight = (CarWeightDialogFragment) sport.getChildFragmentManager().findFragmentByTag("tag_weight_dialog");
        // Prefilled in lbs, converted back from the stored kg.
        assertEquals("3300", ((EditText) weight.requireView().findViewById(R.id.weightEditText)).getText().toString());
    }

    @Test
    public void lapTimerRecordsALapFromGpsFixesAroundALoop() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c = Connected.demoEcu(true);
        SportCockpitFragment sport = openSport("Race track");
        // The weight dialog is dismissed unanswered; the lap timer needs no weight.
        Connected.child(sport, CarWeightDialogFragment.class).dismiss();
        LapTimerPage laps = (LapTimerPage) ((SingleSlotView) sport.requireView().findViewById(R.id.lapsSlot)).getWidget();
        PerformanceWidget widget = (PerformanceWidget) ((SingleSlotView) sport.requireView().findViewById(R.id.horsePowerSlot)).getWidget();
        // Before any fix the lap timer waits for GPS.
        assertEquals("Waiting for gps", laps.getStatusLabel().text);

        // An accuracy of 12 m shows "Signal weak"; the default 4 m used next shows "Signal
        // strong".
        gpsFix(48.1, 17.1, 3, 12);
        c.untilDrawn(() -> widget.getControlPanel().getActive(), 3000);
        assertEquals("Signal weak", laps.getStatusLabel().text);
        c.drawnFor(150);
        gpsFix(48.1, 17.1, 3);
        c.untilDrawn(() -> laps.getStatusLabel().text.equals("Signal strong"), 2000);
        tap(sport, R.id.horsePowerSlot, widget.getControlPanel().getPerformanceButton());
        c.drawnFor(200);

        // a loop of about 350 m: from the start 90 m north, east, south, and back across the start
        double[][] loop = {{48.1, 17.1}, {48.1008, 17.1}, {48.1008, 17.1012}, {48.1, 17.1012}, {48.0996, 17.1006},
                {48.0998, 17.1002}, {48.1002, 17.0998}};
        for (double[] point : loop) {
            gpsFix(point[0], point[1], 3);
            // 150 ms of drawing between fixes sets the pace of the lap.
            c.drawnFor(150);
        }
        List<String> texts = texts(laps);
        // the running lap (2.) and the recorded one (1.) with its time mm:ss:cc
        assertTrue(texts.toString(), texts.contains("2.") && texts.contains("1."));
        // The lap time is the text right after "1.", relying on the depth-first order of texts.
        String lap = texts.get(texts.indexOf("1.") + 1);
        // Minutes 00 and seconds below ten, since the seven fixes are about 150 ms apart.
        assertTrue(lap, lap.matches("00:0[0-9]:\\d\\d"));
    }

    @Test
    public void deniedLocationLeavesTheLapTimer() {
        c = Connected.demoEcu(true);
        openSport("Race track");
        // The location permission request made on opening the race track.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(c.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Delivers a denial for that same request code.
        c.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Denial returns to the cockpit list.
        Looping.until(() -> c.shown() instanceof CockpitListFragment, 5000);
        assertEquals("Location permission denied", ShadowToast.getTextOfLatestToast());
    }

    private SportCockpitFragment openSport(String name) {
        c.tapCockpit(name);
        // the container asks for landscape first and shows the cockpit once the screen has turned
        Looping.until(() -> c.shown() instanceof CockpitContainerFragment && c.shown().getView() != null, 5000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.activity.getRequestedOrientation());
        // No cockpit fragment is loaded until the screen has turned.
        assertNull(c.cockpit());
        c.turnToLandscape();
        c.untilCockpitLoaded(10000);
        return (SportCockpitFragment) c.cockpit();
    }

    /** A fix of the phone's GPS, as the location manager delivers it. */
    private static void gpsFix(double latitude, double longitude, float speed) {
        // A 4 m accuracy by default, which the lap timer shows as a strong signal.
        gpsFix(latitude, longitude, speed, 4);
    }

    private static void gpsFix(double latitude, double longitude, float speed, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        // Both clocks are set to now, so each fix carries a current time.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).simulateLocation(location);
    }

    /** A finger on the element, drawn inside the slot with the given id. */
    static void tap(Fragment cockpit, int slotId, Element target) {
        // Element coordinates are relative to the parent element; the touch must be in the slot's
        // coordinates.
        SingleSlotView slot = cockpit.requireView().findViewById(slotId);
        PointF at = new PointF();
        // Fails the test if target is not in the slot widget's tree; otherwise at holds the sum of
        // positions down to target.
        assertTrue(locate(slot.getWidget(), target, at));
        // Aims at the centre of the target's hit bounds.
        at.offset(target.hitBounds.centerX(), target.hitBounds.centerY());
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, so the slot receives a complete tap.
        slot.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        slot.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /**
     * Depth-first search that adds each element's position on the way down and subtracts it when
     * the branch misses. Example: root at (10, 20), child target at (5, 5) gives (15, 25); a
     * missing sibling subtree leaves at unchanged.
     */
    private static boolean locate(Element from, Element target, PointF at) {
        at.offset(from.position.x, from.position.y);
        if (from == target) return true;
        for (Element child : from.children) {
            if (locate(child, target, at)) return true;
        }
        at.offset(-from.position.x, -from.position.y);
        return false;
    }

    /**
     * Recursive depth-first: each text is followed by its descendants' texts, so a lap number
     * comes right before its time.
     */
    private static List<String> texts(Element element) {
        List<String> texts = new ArrayList<>();
        for (Element child : element.children) {
            if (child instanceof TextElement) texts.add(((TextElement) child).text);
            texts.addAll(texts(child));
        }
        return texts;
    }
}
