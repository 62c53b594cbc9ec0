/*
 * Stops and archives the connection log when the view model is created, then sets connected to
 * whether a log still exists afterwards.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.connection.ConnectionManager;


public class ConnectionCheckViewModel extends AndroidViewModel {

	public ConnectionCheckViewModel(Application application) {
		super(application);

		ConnectionManager.getInstance().stopLogAndArchive();

		if (ConnectionManager.getInstance().hasLog()) {
			connected.setValue(true);
		} else {
			connected.setValue(false);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is already non-null when the
	 * constructor calls setValue.
	 */
	public MutableLiveData<Boolean> connected = new MutableLiveData<>();
}
