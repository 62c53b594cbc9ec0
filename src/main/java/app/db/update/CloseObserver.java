/*
 * Dismisses the update dialog each time the view model's close event emits, whatever Boolean value
 * the event carries.
 */
package app.db.update;

import androidx.fragment.app.DialogFragment;

import androidx.lifecycle.Observer;

public final class CloseObserver implements Observer {
    public final DbUpdateDialog dialog;

    @Override
    public final void onChanged(Object o) {
        DialogFragment fragment = dialog;
        Boolean closed = (Boolean) o;
        fragment.dismiss();
    }

    public CloseObserver(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
