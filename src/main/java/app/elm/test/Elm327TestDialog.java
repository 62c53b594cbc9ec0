package app.elm.test;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import i.l.b.c;

import i.p.e0;

/**
 * Runs the adapter test and reports a single TestResult to the host through ResultListener.
 */
public class Elm327TestDialog extends c {
    public ResultListener resultListener;
    public Elm327TestViewModel viewModel;
    public TextView progressText;

    @Override
    public View F0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var view = inflater.inflate(R.layout.dialog_elm327_test, container, false);

        // The no-title request has to come before any content is set on the window. Touches
        // outside the dialog don't cancel it, so back is the only way to cancel.
        var dialog = j0;
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
        }

        // Referenzen setzen
        progressText = view.findViewById(R.id.progressTextView);

        return view;
    }

    @Override
    public void W0(View view, Bundle savedInstanceState) {
        j0.getWindow().setBackgroundDrawableResource(R.drawable.box_dark);

        viewModel = new e0(this).a(Elm327TestViewModel.class);

        j.g.a.e.a.G(view.findViewById(R.id.progressTextView), LocalizedString.elm327Test_testing);

        // Whatever o0() returns must implement ResultListener, or this cast throws.
        resultListener = (ResultListener) o0();
        viewModel.testResult.f(p0(), new ResultObserver(this));
        viewModel.finished.f(p0(), new DialogCloseObserver(this));
    }

    @Override
    public Dialog t1(Bundle savedInstanceState) {
        // Back does not close the dialog. It shows the canceling text, and the dialog closes later
        // through finished.
        return new Dialog(d1(), e0) {
            @Override
            public void onBackPressed() {
                j.g.a.e.a.G(progressText, LocalizedString.elm327Test_canceling);
                var vm = viewModel;
                // The flag is set before cancel() so that FinishedCallback sees it when the task
                // ends.
                vm.canceling = true;
                vm.test.cancel();
            }
        };
    }

    public interface ResultListener {
        void onResult(Elm327TestTask.TestResult result);
    }
}
