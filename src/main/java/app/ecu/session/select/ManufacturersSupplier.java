/*
 * Returns the manufacturer list from the session's selectState when get runs. It is the one
 * selection step that needs no earlier choice, and it can be queued through
 * PriroTixSession.schedule.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.PriroTixState;

import java.util.List;

public final class ManufacturersSupplier implements Supplier {
	public final PriroTixSession session;

	public ManufacturersSupplier(PriroTixSession session) {
		this.session = session;
	}

	@Override
	public final Object get() {
		PriroTixState selectState = session.selectState;
		List<Manufacturer> manufacturers = selectState.getManufacturers();
		return manufacturers;
	}
}
