/*
 * Manufacturer entries from the ECU database, each carrying an id, a display name and a flag read
 * by isFindEngine. getAvailable fetches them through native code, which needs EcuDb opened first,
 * and orders them for display. The demo manufacturer is recognised by DEMO_ID, and licensing is
 * delegated to LicenseManager.
 */
package eu.veltero.core.ecu;

import app.core.TextResources;

import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Manufacturer implements Serializable {
    private int id;
    private String name;
    private boolean findEngine;
    public static final int DEMO_ID = 96313;

    private native static Manufacturer[] nativeGetAvailable(int handle, int databaseInfosHandle);

    public Manufacturer(int id, String name, boolean findEngine) {
        this.id = id;
        this.name = name;
        this.findEngine = findEngine;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null native result throws RuntimeException. Non-demo entries are sorted by name and the
     * demo entry, if any, goes first: native [B, demo, A] yields [demo, A, B]. If several entries
     * carry DEMO_ID, only the last is kept.
     */
    public static List<Manufacturer> getAvailable() {
        Logger.addLog(Logger.Tag.App, "getAvailable");
        Manufacturer[] manufacturers = nativeGetAvailable(EcuDb.getInstance().getHandle(), TextResources.database.handle);
        if (manufacturers == null) {
            throw new RuntimeException("Failed to get available manufacturers");
        }
        Manufacturer demo = null;
        List<Manufacturer> result = new ArrayList<>();
        for (int i = 0; i < manufacturers.length; i++) {
            Logger.addLog(Logger.Tag.App, "Manufacturer " + manufacturers[i].getId());
            if (manufacturers[i].isDemo()) {
                demo = manufacturers[i];
            } else {
                result.add(manufacturers[i]);
            }
        }

        // Compares names directly, so every non-demo name must be non-null.
        Collections.sort(result, (m1, m2) -> m1.name.compareTo(m2.name));
        if (demo != null) {
            result.add(0, demo);
        }
        return result;
    }

    /**
     * Builds a new instance on each call, with id 1 and findEngine set, rather than reading one
     * from the database.
     */
    public static Manufacturer getObdII() {
        return new Manufacturer(1, "Obd II", true);
    }

    public boolean isDemo() {
        return id == DEMO_ID;
    }

    public boolean isFindEngine() {
        return findEngine;
    }

    public boolean isLicensed(LicenseManager licenseManager) {
        return licenseManager.isManufacturerLicensed(this);
    }
}
