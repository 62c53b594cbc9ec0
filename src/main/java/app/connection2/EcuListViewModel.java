package app.connection2;

import android.app.Application;

import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.EcuInfo;

import i.p.a;
import i.p.u;

import java.util.List;

public class EcuListViewModel extends a {

	public u<List<EcuInfo>> ecuList = new u<>();
	public u<Boolean> loading = new u<>();

	public TaskHandle<List<EcuInfo>> ecuListTask;

	public EcuListViewModel(Application app) {
		super(app);
	}

	public void loadEcuList() {
		// Runs only once. ecuListTask is never reset, so later calls return even after loading
		// ends.
		if (ecuListTask != null) {
			return;
		}

		// Stays true until EcuListObserver receives the list.
		loading.k(true);

		ecuListTask = RepositoryManager.getInstance()
				.getConnection()
				.listEcus();
		ecuListTask.addResultCallback(new EcuListObserver(this));
	}
}
