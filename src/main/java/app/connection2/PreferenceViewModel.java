package app.connection2;

import android.app.Application;

import i.p.a;
import i.p.u;

public class PreferenceViewModel extends a {

	/**
	 * Nothing in this class gives connectionAvailable a value.
	 */
	public u<Boolean> connectionAvailable = new u<>();

	public PreferenceViewModel(Application application) {
		super(application);
		new u<>();
	}

	@Override
	public void c() {}
}
