package app.ecu.listeners.select;

import android.view.View;

import eu.veltero.ui.ecu.fragments.eculist.EngineSelectWayFragment;

/**
 * Click listener of EngineSelectWayFragment's selectManuallyButton (its SelectManuallyClickListener):
 * opens the engine list.
 */
public final class EngineSelectWayClickListener1 implements View.OnClickListener {

	public final EngineSelectWayFragment fragment;

	public EngineSelectWayClickListener1(EngineSelectWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onEngineListClicked();
	}
}
