/*
 * Runs as a queued Supplier and checks that a saved car's ecu id still matches an available ecu.
 * The candidates are the OBD-II ecus from EcuDb, or six fixed simulated entries when the
 * connection type is Simulation. SavedCarPredicate compares the ids. A match yields a successful
 * empty Outcome; no match throws.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import android.content.Context;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.savedecus.SavedCar;

import app.account.CoroutineUtils;
import app.repository.Outcome;

import java.util.ArrayList;
import java.util.List;

public final class SavedCarChecker implements Supplier {
	public final PriroTixSession session;
	public final SavedCar savedCar;

	public SavedCarChecker(PriroTixSession session, SavedCar savedCar) {
		this.session = session;
		this.savedCar = savedCar;
	}

	@Override
	public final Object get() {
		Context context = session.context;
		Settings tmp = Settings.getInstance();
		Settings.ConnectionType connectionType = tmp.getConnectionType(context);
		List<EcuInfo> availableEcus;
		if (connectionType != Settings.ConnectionType.Simulation) {
			EcuDb db = EcuDb.getInstance();
			Manufacturer obdIIManufacturer = Manufacturer.getObdII();
			availableEcus = db.getAvailableEcus(obdIIManufacturer);
		} else {
			// Simulation mode offers fake OBD-II protocol entries
			List<EcuInfo> list = new ArrayList<>();
			availableEcus = list;
			EcuInfo ret;
			// The ids run from -1 to -6, so a saved car with ecu id -3 matches the third entry
			// here.
			ret = new EcuInfo(-1, "[FAKE] SAEJ1850 PWM");
			availableEcus.add(ret);
			ret = new EcuInfo(-2, "[FAKE] SAEJ1850 VPW");
			availableEcus.add(ret);
			ret = new EcuInfo(-3, "[FAKE] ISO 14230-4 KWP (SLOW)");
			availableEcus.add(ret);
			ret = new EcuInfo(-4, "[FAKE] ISO 14230-4 KWP (FAST)");
			availableEcus.add(ret);
			ret = new EcuInfo(-5, "[FAKE] ISO 15765-4 CAN 11@500");
			availableEcus.add(ret);
			ret = new EcuInfo(-6, "[FAKE] ISO 15765-4 CAN 29@500");
			availableEcus.add(ret);
		}
		Object item = CoroutineUtils.find(availableEcus, new SavedCarPredicate(savedCar));
		// A null from find means no id matched. No failed Outcome is ever returned: failure is
		// signalled only by this exception.
		if (item == null) {
			throw new RuntimeException("Failed to find saved car");
		}
		Outcome<Void> result = Outcome.success(null);
		return result;
	}
}
