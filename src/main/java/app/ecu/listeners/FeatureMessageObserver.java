/*
 * Shows a feature's message box once per result. A non-empty result is displayed through the
 * application handler and then cleared in the view model, which notifies this observer again with
 * null.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;

import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

public final class FeatureMessageObserver implements Observer {
    public final FeatureFragment fragment;

    public FeatureMessageObserver(FeatureFragment featureFragment) {
        this.fragment = featureFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Feature.MessageBoxResult result = (Feature.MessageBoxResult) obj;
        // Null results, including the one set just below, and results with empty text are skipped,
        // so clearing does not loop.
        if (result != null && !result.getText().isEmpty()) {
            ApplicationHandler.getInstance().showMessageBox(result.getIcon(), result.getText());
            // Clear the result so the message box is shown only once
            fragment.viewModel.messageBoxResult.setValue(null);
        }
    }
}
