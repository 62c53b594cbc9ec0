package app.ecu.listeners.select;

import android.view.View;

import eu.veltero.ui.ecu.fragments.eculist.EngineSelectWayFragment;

/**
 * Click listener of EngineSelectWayFragment's continueWithoutEngineButton (its
 * ContinueWithoutEngineClickListener): ends the selection without an engine.
 */
public final class EngineSelectWayClickListener3 implements View.OnClickListener {

	public final EngineSelectWayFragment fragment;

	public EngineSelectWayClickListener3(EngineSelectWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onBack();
	}
}
