/*
 * Full-screen dialog that asks for confirmation before a cockpit is deleted. onCreateView reads
 * the cockpit id from the arguments. onViewCreated then wires the confirm and cancel buttons to
 * listeners that read this dialog's public fields.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cockpit.list.CockpitListViewModel;
import app.ui.base.FullScreenDialogFragment;

import eu.veltero.maxielm.R;

import androidx.lifecycle.ViewModelProvider;

public class ConfirmDeleteDialog extends FullScreenDialogFragment {
    @Override public boolean isFullScreen() {
        return true;
    }


    public CockpitListViewModel viewModel;
    public View confirmButton;
    public View cancelButton;
    /**
     * Stays null when the dialog has no arguments, and becomes 0 when the Bundle lacks the key.
     */
    public Long cockpitId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            cockpitId = arguments.getLong("arg_cockpit_id");
        }

        return inflater.inflate(R.layout.dialog_confirm_deleting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the activity, so the dialog shares the same instance that
        // other screens of that activity get.
        viewModel = new ViewModelProvider(requireActivity()).get(CockpitListViewModel.class);
        confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton = view.findViewById(R.id.cancelButton);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

    }
}
