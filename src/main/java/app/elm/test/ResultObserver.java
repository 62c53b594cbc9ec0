package app.elm.test;

import i.p.v;

import java.util.Objects;

public final class ResultObserver implements v {
    public final Elm327TestDialog dialog;

    @Override
    public final void a(Object o) {
        Elm327TestDialog dialog = this.dialog;
        Elm327TestTask.TestResult result = (Elm327TestTask.TestResult) o;
        Objects.requireNonNull(dialog);
        if (result != null) {
            // The listener gets the result before s1 is called; a null result does neither.
            dialog.resultListener.onResult(result);
            dialog.s1(false, false);
        }
    }

    public ResultObserver(Elm327TestDialog dialog) {
        this.dialog = dialog;
    }
}
