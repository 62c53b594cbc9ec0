/*
 * Exposes whether a connection is available as LiveData for the preference screen. Nothing here
 * sets it, so it starts with no value.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;


public class PreferenceViewModel extends AndroidViewModel {

	public MutableLiveData<Boolean> connectionAvailable = new MutableLiveData<>();

	public PreferenceViewModel(Application application) {
		super(application);
		new MutableLiveData<>();
	}

	@Override
	public void onCleared() {}
}
