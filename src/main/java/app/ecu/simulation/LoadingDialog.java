/*
 * Displays a small untitled loading dialog whose label follows progress text from the
 * ApplicationHandler singleton. The dialog registers itself as that handler's progress listener
 * when its view is built and clears the listener in onDestroy. Range and value callbacks do
 * nothing, so only the text changes. It shares the parent fragment's FeatureViewModel and, when
 * dismissed, cancels any pending messageBoxTask held there.
 */
package app.ecu.simulation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.connection2.FeatureViewModel;
import app.ui.ViewHelper;

import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class LoadingDialog extends DialogFragment implements ApplicationHandler.ProgressListener {
    public FeatureViewModel viewModel;
    public TextView loadingText;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it is requested here rather than in onViewCreated.
        if (getDialog() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        viewModel = new ViewModelProvider(getParentFragment())
                .get(FeatureViewModel.class);

        loadingText = view.findViewById(R.id.loadingText);
        ViewHelper.setLocalizedText(loadingText, LocalizedString.ecu_loading);
        // From here on, each onProgressText call replaces the localized loading label.
        ApplicationHandler.getInstance().setProgressListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        ApplicationHandler.getInstance().setProgressListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout set the dialog's visible shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (viewModel.messageBoxTask != null) {
            viewModel.messageBoxTask.cancel();
        }
    }

    @Override
    public void onProgressText(String text) {
        loadingText.setText(text);
    }

    @Override
    public void onProgressRange(int min, int max) {

    }

    @Override
    public void onProgressValue(int i) {

    }
}
