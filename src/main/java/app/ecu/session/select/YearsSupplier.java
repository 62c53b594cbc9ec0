/*
 * Returns the years that selectState offers for the session's current car, read when get runs, so
 * the car must be chosen before this supplier is queued through PriroTixSession.schedule.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.PriroTixState;
import eu.veltero.core.ecu.prirotix.EcuYear;

import java.util.List;

public final class YearsSupplier implements Supplier {
	public final PriroTixSession session;

	public YearsSupplier(PriroTixSession session) {
		this.session = session;
	}

	@Override
	public final Object get() {
		PriroTixState selectState = session.selectState;
		EcuCar car = session.car;
		List<EcuYear> years = selectState.getYears(car);
		return years;
	}
}
