package app.ecu.simulation;

import android.view.View;

/**
 * Runs s1(false, false) on the save-car dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final SaveCarDialog dialog;

    public DismissClickListener(SaveCarDialog saveCarDialog) {
        this.dialog = saveCarDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.s1(false, false);
    }
}
