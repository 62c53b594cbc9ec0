package app.connection2;

import android.app.Application;

import app.connection.ConnectionManager;

import i.p.a;
import i.p.u;

public class ConnectionCheckViewModel extends a {

	public ConnectionCheckViewModel(Application application) {
		super(application);

		// Logging is stopped and archived before hasLog is checked.
		ConnectionManager.getInstance().stopLogAndArchive();

		if (ConnectionManager.getInstance().hasLog()) {
			connected.k(true);
		} else {
			connected.k(false);
		}
	}

	/**
	 * Field initializers run before the constructor body, so connected exists there.
	 */
	public u<Boolean> connected = new u<>();
}
