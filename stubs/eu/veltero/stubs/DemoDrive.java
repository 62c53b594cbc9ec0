// Part of the stand-in for the app's native engine library (not in the tree): a plain stand-in.
// The driver of the demo car behind the emulated adapter, for tests that need another drive than
// VehicleModel's repeating drive cycle (which tops out at 90 km/h): the car stands still, then pulls
// away at full throttle; and the weather it drives in. The engine starts over (back to the drive
// cycle, at 22 °C) with each library start.
package eu.veltero.stubs;

public final class DemoDrive {
    private DemoDrive() {
    }

    /** The car stands still until launch() is called. */
    public static void stop() {
        StandInEngine.get().launchAt(Double.POSITIVE_INFINITY);
    }

    /** The car pulls away now at full throttle: 30 km/h after about 1 s, 100 km/h after about 4 s, about 200 km/h at most. */
    public static void launch() {
        StandInEngine engine = StandInEngine.get();
        engine.launchAt(engine.seconds());
    }

    /** The outside air, and with it the intake air, is this cold (°C); a warm day is 22 °C. */
    public static void weather(double celsius) {
        StandInEngine.get().ambient(celsius);
    }
}
