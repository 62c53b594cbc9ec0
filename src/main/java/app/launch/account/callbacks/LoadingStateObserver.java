/*
 * Observer that maps a loading flag onto a progress bar and two buttons. While the flag is true
 * the spinner is visible and both buttons are disabled; while it is false the reverse holds.
 */
package app.launch.account.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class LoadingStateObserver implements Observer {
    public final View button;
    public final ProgressBar progressBar;
    public final View secondaryButton;

    /**
     * Argument order matters: the progress bar comes first, then the primary button, then the
     * secondary one.
     */
    public LoadingStateObserver(ProgressBar view, View view2, View view3) {
        this.progressBar = view;
        this.button = view2;
        this.secondaryButton = view3;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        // A null emission changes nothing, so the views keep their last state.
        if (bool != null) {
            if (bool.booleanValue()) {
                progressBar.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                secondaryButton.setEnabled(false);
                return;
            }
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
            // loading ends.
            progressBar.setVisibility(View.INVISIBLE);
            button.setEnabled(true);
            secondaryButton.setEnabled(true);
        }
    }
}
