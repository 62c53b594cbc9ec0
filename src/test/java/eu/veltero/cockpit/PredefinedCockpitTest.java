/*
 * Drives predefined cockpits through a Connected harness under Robolectric and checks what their
 * widgets draw. Each test builds a Connected, opens a cockpit by the ECU callback or by tapping
 * its name, waits for it to load, then polls drawing until the widgets leave their placeholders
 * before asserting. The fields c and server belong to one test and are released in tearDown, which
 * also clears AppFlags.testEnabled, because two tests set it before tapping cockpits whose names
 * carry a [TEST] or [DEBUG] prefix. Helpers pull widgets out of SingleSlotView slots and walk
 * Element children for texts and for the centre pixel of the diode image.
 */
package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.view.Surface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit2.CompassView;
import app.cockpit2.GForceView;
import app.cockpit2.RotationView;
import app.cockpit.effects.TextElement;
import app.cockpit.gauge.IntakeAirTempGauge;
import app.cockpit.widget.BatteryWidget;
import app.core.AppFlags;

import eu.veltero.cockpit.fragments.OffroadCockpitFragment;
import eu.veltero.cockpit.fragments.RecordCockpitFragment;
import eu.veltero.cockpit.fragments.WarmingCockpitFragment;
import eu.veltero.cockpit.fragments.economy.EconomyCockpitFragment;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.stubs.DemoDrive;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToneGenerator;

/** The predefined cockpits fed by the ECU: economy, warming, and the debug recorder with its upload. */
@RunWith(RobolectricTestRunner.class)
public class PredefinedCockpitTest {
    private Connected c;
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        // Reset before the calls below, so an exception from close or stop cannot leave the static
        // flag on for the next test.
        AppFlags.testEnabled = false;
        Connected.close(c);
        // Only the record test creates a server, so this is null for the others.
        if (server != null) server.stop();
    }

    @Test
    public void economyCockpitShowsSpeedRpmLoadAndItsScore() {
        c = Connected.demoEcu(false);
        // never listed (not available yet); opened as the list opens a predefined cockpit
        c.ecu().onPredefinedCockpitSelected(4);
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof EconomyCockpitFragment);
        // All four slots must have left the "-" placeholder first; a slot still showing "-" would
        // make the parse calls below throw NumberFormatException.
        c.untilDrawn(() -> !value(c.cockpit(), R.id.speedSlot).equals("-") && !value(c.cockpit(), R.id.engineSpeedSlot).equals("-")
                && !value(c.cockpit(), R.id.engineLoadSlot).equals("-") && !value(c.cockpit(), R.id.ecoSlot).equals("-"), 10000);
        Fragment economy = c.cockpit();
        assertEquals("ECO", ((BatteryWidget) widget(economy, R.id.ecoSlot)).titleView.text);
        assertEquals("ENGINE LOAD", ((BatteryWidget) widget(economy, R.id.engineLoadSlot)).titleView.text);
        float speed = Float.parseFloat(value(economy, R.id.speedSlot));
        float rpm = Float.parseFloat(value(economy, R.id.engineSpeedSlot));
        float load = Float.parseFloat(value(economy, R.id.engineLoadSlot));
        int eco = Integer.parseInt(value(economy, R.id.ecoSlot));
        // low load scores, revs and speed above 80 km/h cost
        double expected = 0.5 * (100 - load) + 30 - rpm / 300 + 0.2 * (100 - Math.max(0, Math.min(100, speed - 80)));
        assertEquals(expected, eco, 1.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void warmingCockpitWarnsOfFreezingIntakeAirAtHighRevs() {
        c = Connected.demoEcu(false);
        // The car is halted and set to -15 before the cockpit opens, so the gauge first shows
        // freezing intake air at idle.
        DemoDrive.stop();
        DemoDrive.weather(-15);
        AppFlags.testEnabled = true;
        c.tapCockpit("[TEST] Warming cockpit");
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof WarmingCockpitFragment);
        IntakeAirTempGauge gauge = (IntakeAirTempGauge) widget(c.cockpit(), R.id.tempListView);
        // The gauge's first text child is its value, which stays "-" until a reading arrives.
        c.untilDrawn(() -> !texts(gauge).get(0).equals("-"), 10000);
        // value (one decimal), label, unit; idling (below 1000 rpm) is no reason to warn
        List<String> shown = texts(gauge);
        // Accepts -13.x to -17.x, a band around the -15 set above.
        assertTrue(shown.toString(), shown.get(0).matches("-1[3-7]\\.\\d"));
        assertEquals(List.of("IAT", "°C"), shown.subList(1, 3));
        // The rpm slot must be ready, so the green diode below is judged with the revs known.
        assertTrue(((SingleSlotView) c.cockpit().requireView().findViewById(R.id.rpmListView)).isReady());
        // GREEN and RED are the centre pixels of the two diode drawables, compared with the centre
        // pixel of the bitmap the gauge loaded.
        assertEquals(GREEN, diode(gauge));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // pulling away: the revs pass 1000 with the intake air still freezing
        DemoDrive.launch();
        c.untilDrawn(() -> diode(gauge) == RED, 10000);
        // Checks the type of the first tone played once the diode has turned red.
        assertEquals(29, ShadowToneGenerator.getPlayedTones().get(0).type());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offroadCockpitFollowsThePhonesSensors() {
        c = Connected.demoEcu(true);
        c.tapCockpit("Offroad");
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof OffroadCockpitFragment);
        CompassView compass = (CompassView) widget(c.cockpit(), R.id.compassSlot);
        RotationView rotation = (RotationView) widget(c.cockpit(), R.id.rotationSlot);
        GForceView gForce = (GForceView) widget(c.cockpit(), R.id.gForceSlot);

        // lying flat: gravity on z; the magnetic north first ahead (y), then to the right (x): heading west
        Connected.sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        Connected.sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 22f, -42f);
        // North along y puts the heading at 0; moving the horizontal field onto x gives 270.
        assertEquals(0f, Float.parseFloat(compass.headingText.text), 0.5f);
        Connected.sense(Sensor.TYPE_MAGNETIC_FIELD, 22f, 0f, -42f);
        assertEquals(270f, Float.parseFloat(compass.headingText.text), 0.5f);
        // The filter's target carries the same heading as the text.
        assertEquals(270f, compass.compassFilter.target, 0.5f);
        // the screen turned upside down turns the heading by half a circle, within one circle
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        Connected.sense(Sensor.TYPE_MAGNETIC_FIELD, 22f, 0f, -42f);
        // 270 + 180 = 450, which is wrapped into one circle as 90.
        assertEquals(90f, Float.parseFloat(compass.headingText.text), 0.5f);
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);

        // tilted 20° about its x axis (rotation vector: sin(10°), 0, 0, cos(10°))
        Connected.sense(Sensor.TYPE_ROTATION_VECTOR, (float) Math.sin(Math.toRadians(10)), 0f, 0f, (float) Math.cos(Math.toRadians(10)));
        // The half angle of 10° in the vector gives a 20° tilt; the top label shows it negated,
        // while the pitch filter below targets +20.
        assertEquals("-20°", rotation.labelTop.text);
        assertEquals("0°", rotation.labelMid.text);
        assertEquals(20f, rotation.pitchView.pitchFilter.target, 0.01f);

        // pushed sideways at 5 m/s² (a tenth of it, halved, in the g-force circle)
        Connected.sense(Sensor.TYPE_LINEAR_ACCELERATION, 5f, 0f, 0f);
        // 5 / 10 / 2 = 0.25, negated on x.
        assertEquals(-0.25f, gForce.accelX.target, 0.01f);
        assertEquals(0f, gForce.accelY.target, 0.01f);
        // Keeps drawing for 300 ms with these targets set.
        c.drawnFor(300);
    }

    @Test
    public void recordCockpitRecordsAndUploadsItsSheets() throws Exception {
        server = new AccountServerStandIn();
        // Granted before connecting, so the recorder can collect the GPS sheet checked below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c = Connected.demoEcu(server, false);
        AppFlags.testEnabled = true;
        c.tapCockpit("[DEBUG] Record cockpit");
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof RecordCockpitFragment);
        TextView button = c.cockpit().requireView().findViewById(R.id.recordButton);
        TextView log = c.cockpit().requireView().findViewById(R.id.logView);
        assertEquals("Record", button.getText().toString());

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        // Records for 1.5 s of drawing before Stop, giving the sheets their rows.
        c.drawnFor(1500);
        button.performClick();
        c.untilDrawn(() -> log.getText().toString().contains("Data is available on the server"), 20000);
        assertEquals("Record", button.getText().toString());
        // The first three log lines are compared word for word, in order.
        assertTrue(log.getText().toString(), log.getText().toString().startsWith("Recording...\nSaving data...\nSending data data...\n"));
        List<AccountServerStandIn.Upload> sheets = Connected.chartUploads(server);
        List<String> descriptions = new ArrayList<>();
        for (AccountServerStandIn.Upload upload : sheets) descriptions.add(upload.fields.get("description"));
        // Upload order: ECU, GPS, acceleration, then RPM; the checks below read indices 0 and 3.
        assertEquals(List.of("Recorded ecu data", "Recorded gps data", "Recorded acceleration data", "RPM data"), descriptions);
        // the ECU speeds and revs recorded: a header and one row (ms since the start, km/h or rpm) per reading
        String ecu = new String(sheets.get(0).file);
        // More than three lines: the header plus at least three readings.
        assertTrue(ecu, ecu.split("\n").length > 3);
        String rpm = new String(sheets.get(3).file);
        assertTrue(rpm, rpm.split("\n").length > 3);
    }

    /**
     * Computed once when the class loads, from the Robolectric application's resources.
     */
    private static final int RED = placeholderColour(R.drawable.cockpit_warming_diode_red);
    private static final int GREEN = placeholderColour(R.drawable.cockpit_warming_diode_green);

    /**
     * Decodes the drawable and returns its centre pixel; diode samples the same centre point, so
     * equal ints mean the same image is drawn.
     */
    private static int placeholderColour(int drawable) {
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    /** The colour of the diode the gauge draws (the image Glide delivered for it). */
    private static int diode(Element gauge) {
        // Only the first ImageElement child counts; while Glide has not delivered a bitmap the
        // result is 0, so polling for RED simply goes on.
        for (Element child : gauge.children) {
            if (child instanceof ImageElement) {
                Bitmap shown = ((ImageElement) child).imageLoader.bitmap;
                return shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            }
        }
        throw new AssertionError("no diode");
    }

    private static Element widget(Fragment cockpit, int slot) {
        return ((SingleSlotView) cockpit.requireView().findViewById(slot)).getWidget();
    }

    private static String value(Fragment cockpit, int slot) {
        return ((BatteryWidget) widget(cockpit, slot)).valueView.text;
    }

    /**
     * Reads only direct children, in order; the sport tests use a recursive variant.
     */
    private static List<String> texts(Element element) {
        List<String> texts = new ArrayList<>();
        for (Element child : element.children) {
            if (child instanceof TextElement) texts.add(((TextElement) child).text);
        }
        return texts;
    }
}
