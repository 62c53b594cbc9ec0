/*
 * Matches an EcuInfo whose id equals the saved car's ecu id, for example 7 against 7;
 * SavedCarChecker passes it to CoroutineUtils.find.
 */
package app.ecu.session.select;

import app.media.export.Predicate;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.savedecus.SavedCar;

public final class SavedCarPredicate implements Predicate {
	public final SavedCar savedCar;

	public SavedCarPredicate(SavedCar savedCar) {
		this.savedCar = savedCar;
	}

	@Override
	public final boolean test(Object t) {
		EcuInfo ecuInfo = (EcuInfo) t;
		int id = savedCar.getEcuId();
		boolean result = (ecuInfo.getId() == id) ? true : false;
		return result;
	}
}
