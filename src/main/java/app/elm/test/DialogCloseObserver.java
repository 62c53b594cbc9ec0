/*
 * Dismisses the ELM327 test dialog when the finished LiveData emits true; null and false are
 * ignored. FinishedCallback emits it only after the user cancelled.
 */
package app.elm.test;

import androidx.fragment.app.DialogFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class DialogCloseObserver implements Observer {
    public final Elm327TestDialog dialog;

    @Override
    public final void onChanged(Object o) {
        DialogFragment fragment = dialog;
        Boolean closed = (Boolean) o;
        Objects.requireNonNull(fragment);
        if (closed != null && closed) {
            fragment.dismiss();
        }
    }

    public DialogCloseObserver(Elm327TestDialog dialog) {
        this.dialog = dialog;
    }
}
