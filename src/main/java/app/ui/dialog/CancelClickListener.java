package app.ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDeleteDialog dialog;

    public CancelClickListener(ConfirmDeleteDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Closes the same way as confirm, but nothing is removed.
        dialog.dismiss();
    }
}
