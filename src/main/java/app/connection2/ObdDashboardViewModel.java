/*
 * Builds the dashboard header once, at construction, from the current ECU session. It sets the ECU
 * name, a fixed "Obd II" title, the access rights, whether parameters may be read, and the name of
 * a favourite car chosen by SavedCarIdFilter. The session must already hold ECU info, since
 * getName is called on it directly.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account.CoroutineUtils;
import app.repository.RepositoryManager;
import app.lanvira.FavouriteCarsManager;
import app.lanvira.SavedCarIdFilter;

import ecu.api.EcuSession;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.savedecus.SavedCar;


import java.util.Set;

public class ObdDashboardViewModel extends AndroidViewModel {

	public MutableLiveData<String> name = new MutableLiveData<>();
	public MutableLiveData<String> title = new MutableLiveData<>();
	public Set<Ecu.Access> accesses;
	public MutableLiveData<String> savedCarName = new MutableLiveData<>();
	public boolean readParameters;

	public ObdDashboardViewModel(Application application) {
		super(application);

		EcuSession session = RepositoryManager.getInstance().getEcuRepository();
		EcuInfo ecuInfo = session.getEcuInfo();
		accesses = RepositoryManager.getInstance().getEcuRepository().getAccessRights();

		name.setValue(ecuInfo.getName());
		title.setValue("Obd II");
		// readParameters is a snapshot taken here, so later changes to the access rights are not
		// reflected.
		readParameters = accesses.contains(Ecu.Access.ReadParameters);

		int refreshRate = session.getRefreshRate();
		// The session's refresh rate is the value given to SavedCarIdFilter. If no favourite car
		// matches, find returns null and savedCarName stays unset.
		SavedCar matchingSavedCar = CoroutineUtils.find(
				FavouriteCarsManager.getInstance().favouriteCars,
				new SavedCarIdFilter(refreshRate)
		);
		if (matchingSavedCar != null) {
			savedCarName.setValue(matchingSavedCar.getName());
		}
	}

	@Override
	public void onCleared() {}
}
