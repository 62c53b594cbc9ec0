/*
 * Returns the cars that the session's selectState lists for its current manufacturer; as a
 * Supplier it can be queued through PriroTixSession.schedule.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.PriroTixState;

import java.util.List;

public final class CarsSupplier implements Supplier {
	public final PriroTixSession session;

	public CarsSupplier(PriroTixSession session) {
		this.session = session;
	}

	@Override
	public final Object get() {
		// Both session fields are read when get runs, not when the supplier is built.
		PriroTixState selectState = session.selectState;
		Manufacturer manufacturer = session.manufacturer;
		List<EcuCar> cars = selectState.getCars(manufacturer);
		return cars;
	}
}
