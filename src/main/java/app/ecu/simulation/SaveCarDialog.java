/*
 * Collects a car name in a full-screen dialog whose save button stays disabled while the name
 * field is empty. It reads the ObdDashboardViewModel of its parent fragment, so it shares that
 * fragment's view model instance. The view model, both buttons and the name field are kept in
 * public fields. The save and cancel buttons get click listeners built with this dialog.
 */
package app.ecu.simulation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.connection2.ObdDashboardViewModel;
import app.ui.base.FullScreenDialogFragment;
import app.ui.ViewHelper;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class SaveCarDialog extends FullScreenDialogFragment {
    public ObdDashboardViewModel viewModel;
    public View saveButton;
    public View cancelButton;
    public EditText nameEditText;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_save_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireParentFragment throws if the dialog is not shown as a child fragment, since the
        // view model must come from that parent.
        viewModel = new ViewModelProvider(requireParentFragment())
                .get(ObdDashboardViewModel.class);

        saveButton = view.findViewById(R.id.saveButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        nameEditText = view.findViewById(R.id.nameEditText);
        // Disabled until the first text change; the watcher below is the only place that enables
        // it.
        saveButton.setEnabled(false);

        //Text/Label
        ViewHelper.setLocalizedText(view.findViewById(R.id.saveButton), LocalizedString.button_save);
        ViewHelper.setText(view.findViewById(R.id.headerText), "Save car");
        ViewHelper.setText(view.findViewById(R.id.carNameLabel), "Car name");

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length decides, not trimmed content: typing "A" enables saving, deleting back to
                // empty disables it, and a single space also counts.
                saveButton.setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        saveButton.setOnClickListener(new SaveCarClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

}
