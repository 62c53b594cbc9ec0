/*
 * Handles a click on an ECU in the OBD II list. When simulation is enabled, it shows
 * SimulationWarningDialog with the ECU passed as a Serializable argument. Otherwise it reports the
 * ECU as found.
 */
package app.ecu.listeners.select;

import android.os.Bundle;

import app.ecu.simulation.SimulationWarningDialog;
import app.prirotix.adapter.ListAdapter;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

public final class ObdPriroTixListener implements ListAdapter.ItemListener {

	public final ObdIIListFragment fragment;

	public ObdPriroTixListener(ObdIIListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(Object item, int position) {
		EcuInfo e = (EcuInfo) item;

		if (Settings.getInstance().isSimulationEnabled(fragment.requireContext())) {
			final SimulationWarningDialog simulationDialog = new SimulationWarningDialog ();
			final Bundle bundle = new Bundle();
			bundle.putSerializable("arg_selected_ecu", e);
			simulationDialog.setArguments(bundle);
			// The dialog is shown through the child fragment manager, so it is tied to this
			// fragment.
			simulationDialog.show(fragment.getChildFragmentManager(), null);
		} else {
			// -1 fills the slot where SavedCarSelectListener passes a saved car's id. The logger
			// toggle's checked state is passed as well.
			fragment.listener.onEngineFound(e, fragment.loggerToggle.checked, -1);
		}
	}
}
