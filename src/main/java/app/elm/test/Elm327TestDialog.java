/*
 * Dialog that shows a progress text while Elm327TestViewModel runs the adapter test, then hands
 * the result to the target fragment. The view model starts the test itself; this dialog only
 * observes its testResult and finished LiveData. A result goes to ResultObserver, which passes it
 * to resultListener and dismisses. A back press marks the view model as canceling and cancels the
 * task. FinishedCallback then sets finished, and DialogCloseObserver closes the dialog.
 */
package app.elm.test;

import app.ui.ViewHelper;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import androidx.fragment.app.DialogFragment;

import androidx.lifecycle.ViewModelProvider;

public class Elm327TestDialog extends DialogFragment {
    public ResultListener resultListener;
    public Elm327TestViewModel viewModel;
    public TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var view = inflater.inflate(R.layout.dialog_elm327_test, container, false);

        // getDialog is null when the fragment is not shown as a dialog. The title feature has to
        // be requested before the dialog's content is set.
        var dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Touches outside do not cancel, so the dialog ends only through a result or the back
            // handler.
            dialog.setCanceledOnTouchOutside(false);
        }

        // Referenzen setzen
        progressText = view.findViewById(R.id.progressTextView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        requireDialog().getWindow().setBackgroundDrawableResource(R.drawable.box_dark);

        viewModel = new ViewModelProvider(this).get(Elm327TestViewModel.class);

        ViewHelper.setLocalizedText(view.findViewById(R.id.progressTextView), LocalizedString.elm327Test_testing);

        // Whatever getTargetFragment() returns must implement ResultListener, or this cast throws.
        resultListener = (ResultListener) getTargetFragment();
        viewModel.testResult.observe(getViewLifecycleOwner(), new ResultObserver(this));
        viewModel.finished.observe(getViewLifecycleOwner(), new DialogCloseObserver(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back cancels the running test instead of closing the dialog at once; the close follows
        // later through FinishedCallback.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                ViewHelper.setLocalizedText(progressText, LocalizedString.elm327Test_canceling);
                var vm = viewModel;
                vm.canceling = true;
                vm.test.cancel();
            }
        };
    }

    public interface ResultListener {
        void onResult(Elm327TestTask.TestResult result);
    }
}
