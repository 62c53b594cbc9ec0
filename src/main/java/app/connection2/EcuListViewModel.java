/*
 * Loads the ECU list through the repository's connection. The list and a loading flag are exposed
 * as LiveData, which EcuListObserver fills when the task returns.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.EcuInfo;


import java.util.List;

public class EcuListViewModel extends AndroidViewModel {

	public MutableLiveData<List<EcuInfo>> ecuList = new MutableLiveData<>();
	public MutableLiveData<Boolean> loading = new MutableLiveData<>();

	public TaskHandle<List<EcuInfo>> ecuListTask;

	public EcuListViewModel(Application app) {
		super(app);
	}

	public void loadEcuList() {
		// A non-null handle means a load has already started, so later calls do nothing. Nothing
		// here resets it, so the list is requested at most once per view model.
		if (ecuListTask != null) {
			return;
		}

		loading.setValue(true);

		ecuListTask = RepositoryManager.getInstance()
				.getConnection()
				.listEcus();
		ecuListTask.addResultCallback(new EcuListObserver(this));
	}
}
