package app.elm.test;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class ResultObserver implements Observer {
    public final Elm327TestDialog dialog;

    @Override
    public final void onChanged(Object o) {
        Elm327TestTask.TestResult result = (Elm327TestTask.TestResult) o;
        Objects.requireNonNull(dialog);
        if (result != null) {
            // The listener gets the result before the dialog is dismissed; a null result does neither.
            dialog.resultListener.onResult(result);
            dialog.dismiss();
        }
    }

    public ResultObserver(Elm327TestDialog dialog) {
        this.dialog = dialog;
    }
}
