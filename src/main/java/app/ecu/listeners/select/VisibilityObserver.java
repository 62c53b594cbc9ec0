/*
 * Swaps two views when the observed Boolean is true, hiding one and showing the other. A false
 * value changes nothing, so the swap only goes one way.
 */
package app.ecu.listeners.select;

import android.view.View;

import androidx.lifecycle.Observer;

public final class VisibilityObserver implements Observer {

	public final View hideView;
	public final View showView;

	public VisibilityObserver(View hideHolder, View showHolder) {
		this.hideView = hideHolder;
		showView = showHolder;
	}

	@Override
	public final void onChanged(Object o) {
		Boolean hasFavoriteCars = (Boolean) o;
		if (hasFavoriteCars) {
			hideView.setVisibility(View.GONE);
			showView.setVisibility(View.VISIBLE);
		}
	}
}
