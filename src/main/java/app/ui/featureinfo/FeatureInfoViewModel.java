package app.ui.featureinfo;

import i.p.d0;
import i.p.u;

public class FeatureInfoViewModel extends d0 {

	public u<String> infoText = new u<>();
	public boolean requested = false;

	public FeatureInfoViewModel() {
		// Starts with null, which FeatureInfoObserver treats as still loading.
		this.infoText.k(null);
	}
}
