/*
 * Dismisses the update dialog when the clicked view is pressed; DbUpdateDialog attaches it to its
 * cancel button.
 */
package app.db.update;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final DbUpdateDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public CloseClickListener(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
