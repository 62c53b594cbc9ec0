/*
 * Shows the progress and outcome of sending logs. On view creation it gets a SendLogsViewModel
 * scoped to this fragment and observes its status with a SendStateObserver. That observer receives
 * the phase label, progress bar, result and progress containers, retry button and result texts.
 * The OK and try-again buttons get listeners that receive this fragment. The host must implement
 * the method-less SendingListener, which onAttach checks.
 */
package eu.veltero.ui.sendlog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.base.BaseTitledFragment;
import app.connection2.SendLogsViewModel;
import app.sendlog.SendStateObserver;
import app.sendlog.SendingCloseListener;
import app.sendlog.SendingRetryListener;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment for displaying process of logs sending
 */
public class SendingLogsFragment extends BaseTitledFragment {

    /**
     * Has no methods; the host only has to implement it to pass the onAttach check.
     */
    public interface SendingListener {
    }

    public SendLogsViewModel viewModel;
    public SendingLogsFragment.SendingListener listener;

    public SendingLogsFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sending_logs, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider(this) scopes the model to this fragment, not to the activity, so it
        // outlives the fragment's configuration changes but is not shared with the form.
        viewModel = new ViewModelProvider(this).get(SendLogsViewModel.class);

        final View resultContainer = view.findViewById(R.id.resultContainer);
        final View progressContainer = view.findViewById(R.id.progressContainer);
        final TextView resultTitle = view.findViewById(R.id.resultTitle);
        final TextView resultDescription = view.findViewById(R.id.resultDescription);
        final View tryAgainButton = view.findViewById(R.id.tryAgainButton);
        final View okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new SendingCloseListener(this));
        // The retry button starts hidden; the status observer receives it along with the other
        // views.
        tryAgainButton.setVisibility(View.GONE);
        tryAgainButton.setOnClickListener(new SendingRetryListener(this));

        final TextView phaseName = view.findViewById(R.id.progressTextView);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // Progress runs on a 0 to 1000 scale, so a value of 500 shows the bar half full.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        // Using the view lifecycle owner stops updates when the view is destroyed and avoids
        // stacking observers if the view is created again.
        viewModel.status.observe(getViewLifecycleOwner(),
                new SendStateObserver(phaseName, progressBar, resultContainer, progressContainer,
                        tryAgainButton, resultTitle, resultDescription)
        );
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host without SendingListener makes attach throw, so listener is set whenever the
        // fragment is attached.
        if (context instanceof SendingLogsFragment.SendingListener) {
            listener = (SendingLogsFragment.SendingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.tryAgainButton, LocalizedString.sendLogs_tryAgain);
    }
}
