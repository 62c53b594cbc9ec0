/*
 * Holds the save-car dialog it closes, so that dialog stays referenced as long as the view keeps
 * this listener.
 */
package app.ecu.simulation;

import android.view.View;

/**
 * Runs dismiss() on the save-car dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final SaveCarDialog dialog;

    public DismissClickListener(SaveCarDialog saveCarDialog) {
        this.dialog = saveCarDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
