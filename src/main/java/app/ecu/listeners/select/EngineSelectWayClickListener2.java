package app.ecu.listeners.select;

import android.view.View;

import eu.veltero.ui.ecu.fragments.eculist.EngineSelectWayFragment;

/**
 * Click listener of EngineSelectWayFragment's detectEngineButton (its DetectEngineClickListener):
 * starts the automatic engine detection.
 */
public final class EngineSelectWayClickListener2 implements View.OnClickListener {

	public final EngineSelectWayFragment fragment;

	public EngineSelectWayClickListener2(EngineSelectWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onFindEngineClicked();
	}
}
