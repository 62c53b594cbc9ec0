// Part of the stand-in for the app's native engine library (libecu/libobdcon & co., not in the
// tree): a plain stand-in. This is the car behind the emulated adapter: a running engine on a
// repeating 60-second drive cycle whose readings are computed from the time since the session
// began (and from what the diagnostics did to it, such as the radiator fan duty).
package eu.veltero.stubs;

/** Numeric readings of the demo vehicle at a given time, by quantity name (see engine-data.json). */
final class VehicleModel {
    /** Length of the repeating drive cycle: idle, accelerate, cruise, brake, idle. */
    static final double CYCLE_SECONDS = 60.0;

    private final double idleRpm;

    VehicleModel(double idleRpm) {
        this.idleRpm = idleRpm;
    }

    /** Set through DemoDrive: the time (s) at which the car pulls away at full throttle; it stands still before. */
    double launchAt = Double.NaN;

    /** Vehicle speed in km/h, seconds after the session began (the drive cycle, or DemoDrive's launch). */
    double speed(double t) {
        if (!Double.isNaN(launchAt)) return t < launchAt ? 0 : 200 * (1 - Math.exp(-(t - launchAt) / 6));
        double c = t % CYCLE_SECONDS;
        if (c < 8) return 0;
        if (c < 28) return 90 * (1 - Math.cos(Math.PI * (c - 8) / 20)) / 2;
        if (c < 40) return 90 + 2 * Math.sin(c);
        if (c < 52) return 90 * (1 + Math.cos(Math.PI * (c - 40) / 12)) / 2;
        return 0;
    }

    /** Acceleration in km/h per second. */
    double acceleration(double t) {
        return (speed(t + 0.05) - speed(Math.max(0, t - 0.05))) / (t >= 0.05 ? 0.1 : 0.05 + t);
    }

    double rpm(double t) {
        double v = speed(t);
        if (v < 0.5) {
            return idleRpm + 12 * Math.sin(2 * Math.PI * t / 1.7);
        }
        double perKmh = v < 20 ? 110 : v < 35 ? 62 : v < 55 ? 42 : v < 75 ? 32 : 26;
        return Math.max(idleRpm + 150, v * perKmh);
    }

    double throttle(double t) {
        double v = speed(t);
        double a = acceleration(t);
        if (a < -0.5) return 0;
        if (v < 0.5) return 11.8;
        return Math.min(100, 14 + Math.max(0, a) * 9 + v * 0.08);
    }

    double load(double t) {
        return clamp(15 + throttle(t) * 0.75 + rpm(t) / 6000 * 10, 0, 100);
    }

    double manifold(double t) {
        return 100 + load(t) * 1.1;
    }

    /** Coolant warms up from 20 °C towards 90 °C; the radiator fan pulls it down a little. */
    double coolant(double t, double fanDuty) {
        return 20 + 70 * (1 - Math.exp(-t / 240)) - fanDuty * 0.05;
    }

    /** The outside air (°C) the intake draws; DemoDrive may make it a cold day. */
    double ambient = 22;

    double intakeAir(double t) {
        return ambient + 6 * (1 - Math.exp(-t / 600)) + 1.5 * Math.sin(t / 37);
    }

    double o2(double t) {
        return 0.45 + 0.4 * Math.sin(2 * Math.PI * t / 1.3);
    }

    double fuelTrim(double t) {
        return 3 * Math.sin(2 * Math.PI * t / 9) - 1;
    }

    /** Battery voltage with the alternator charging; the fan is a load on it. */
    double voltage(double t, double fanDuty) {
        return 14.1 + 0.15 * Math.sin(t / 11) - 0.4 * fanDuty / 100;
    }

    double o2Threshold(double t) {
        return 0.45 + 0.03 * Math.sin(t / 50);
    }

    double o2SwitchTime(double t) {
        return 0.08 + 0.025 * (1 + Math.sin(t / 40));
    }

    /** The heater's resistance rises as the exhaust (and with it the coolant) warms up. */
    double o2HeaterResistance(double t) {
        return 6.0 + 2.0 * (coolant(t, 0) - 20) / 70;
    }

    /**
     * The reading named by quantity, or NaN when the model has no such quantity.
     */
    double value(String quantity, double t, double fanDuty) {
        switch (quantity) {
            case "rpm": return rpm(t);
            case "speed": return speed(t);
            case "coolant": return coolant(t, fanDuty);
            case "load": return load(t);
            case "intakeAir": return intakeAir(t);
            case "manifold": return manifold(t);
            case "o2": return o2(t);
            case "fuelTrim": return fuelTrim(t);
            case "throttle": return throttle(t);
            case "fanDuty": return fanDuty;
            // the fan's two stages as a bit mask: stage 1 runs at any duty, stage 2 above half
            case "fanStages": return (fanDuty > 0 ? 1 : 0) | (fanDuty > 50 ? 2 : 0);
            case "idleSetPoint": return idleRpm;
            case "wheelSpeed": return speed(t) * (1 + 0.01 * Math.sin(t));
            case "voltage": return voltage(t, fanDuty);
            case "o2Threshold": return o2Threshold(t);
            case "o2SwitchTime": return o2SwitchTime(t);
            case "o2HeaterResistance": return o2HeaterResistance(t);
            default: return Double.NaN;
        }
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
