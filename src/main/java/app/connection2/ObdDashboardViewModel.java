package app.connection2;

import android.app.Application;

import app.account.CoroutineUtils;
import app.repository.RepositoryManager;
import app.lanvira.FavouriteCarsManager;
import app.lanvira.SavedCarIdFilter;

import ecu.api.EcuSession;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.savedecus.SavedCar;

import i.p.a;
import i.p.u;

import java.util.Set;

public class ObdDashboardViewModel extends a {

	public u<String> name = new u<>();
	public u<String> title = new u<>();
	public Set<Ecu.Access> accesses;
	public u<String> savedCarName = new u<>();
	public boolean readParameters;

	public ObdDashboardViewModel(Application application) {
		super(application);

		EcuSession session = RepositoryManager.getInstance().getEcuRepository();
		EcuInfo ecuInfo = session.getEcuInfo();
		// Access rights are read once, so readParameters does not follow later changes.
		accesses = RepositoryManager.getInstance().getEcuRepository().getAccessRights();

		name.k(ecuInfo.getName());
		title.k("Obd II");
		readParameters = accesses.contains(Ecu.Access.ReadParameters);

		int refreshRate = session.getRefreshRate();
		// The session's refresh rate is what SavedCarIdFilter is built with.
		SavedCar matchingSavedCar = CoroutineUtils.findFirst(
				FavouriteCarsManager.getInstance().favouriteCars,
				new SavedCarIdFilter(refreshRate)
		);
		// With no matching saved car, savedCarName is left unset.
		if (matchingSavedCar != null) {
			savedCarName.k(matchingSavedCar.getName());
		}
	}

	@Override
	public void c() {}
}
