/*
 * Stateless Supplier shared through INSTANCE that returns the ecus EcuDb lists for the OBD-II
 * manufacturer; EcuRequestFactory.listEcus runs it as a queued task.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;

import java.util.List;

public final class ObdEcuSupplier implements Supplier {
	public final static ObdEcuSupplier INSTANCE = new ObdEcuSupplier();

	@Override
	public final Object get() {
		EcuDb db = EcuDb.getInstance();
		List<EcuInfo> list = db.getAvailableEcus(Manufacturer.getObdII());
		return list;
	}
}
