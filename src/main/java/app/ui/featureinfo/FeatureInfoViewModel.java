/*
 * Holds the info text and a requested flag. The text starts as null, which makes the observer show
 * progress, and the flag lets the dialog fetch the text only once.
 */
package app.ui.featureinfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FeatureInfoViewModel extends ViewModel {

	public MutableLiveData<String> infoText = new MutableLiveData<>();
	public boolean requested = false;

	public FeatureInfoViewModel() {
		this.infoText.setValue(null);
	}
}
