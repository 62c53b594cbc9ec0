/*
 * Shows the first step of log sending and chooses its layout from the optional EcuLog in the
 * "log_arg" argument. With a log, it shows an info container holding a description field and a
 * send button. Without one, it shows a question container with a yes button. The cancel and no
 * buttons are bound in both cases, and every click handler receives this fragment. The host must
 * implement FormListener, which onAttach checks and onDetach clears, so handleBackPress works only
 * while the fragment is attached.
 */
package eu.veltero.ui.sendlog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.license.BackPressHandler;
import app.ui.base.BaseTitledFragment;
import app.sendlog.SendLogSubmitListener;
import app.sendlog.SendLogsDismissListener;
import app.sendlog.SendLogsRetryListener;
import app.sendlog.SendLogsSendListener;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.maxielm.R;

/**
 *
 * Fragment for displaying logs sending dialog
 *
 */
public class SendLogsFormFragment extends BaseTitledFragment implements BackPressHandler {

    /**
     * Callbacks the host provides: startSendingLogs moves on to the sending screen, and
     * discardLogAndFinish drops the log and closes the host.
     */
    public interface FormListener {

        void startSendingLogs();

        void discardLogAndFinish();
    }

    /**
     * Set in onAttach and reset to null in onDetach.
     */
    public SendLogsFormFragment.FormListener listener;

    public SendLogsFormFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_logs_form, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final EcuLog logFile;
        if (getArguments() != null) {
            // Null if the fragment got no arguments or if "log_arg" is absent; both cases lead to
            // the question layout.
            logFile = (EcuLog) getArguments().getSerializable("log_arg");
        }else{
            logFile = null;
        }

        final View cancelButton = view.findViewById(R.id.cancelButton);
        final View noButton = view.findViewById(R.id.noButton);

        final View questionContainer = view.findViewById(R.id.questionContainer);
        final View infoContainer = view.findViewById(R.id.infoContainer);

        // Exactly one of the two containers is visible after this branch.
        if(logFile == null) {
            infoContainer.setVisibility(View.GONE);
            questionContainer.setVisibility(View.VISIBLE);
            final View yesButton = view.findViewById(R.id.yesButton);
            yesButton.setOnClickListener(new SendLogsDismissListener(this));
        }else{
            infoContainer.setVisibility(View.VISIBLE);
            questionContainer.setVisibility(View.GONE);
            final EditText logDescription = view.findViewById(R.id.logDescription);
            final View sendButton = view.findViewById(R.id.sendButton);
            // The submit listener gets the fragment, the log and the description field itself
            // rather than its current text.
            sendButton.setOnClickListener(new SendLogSubmitListener(this, logFile, logDescription));
        }
        // These two buttons are bound in both layouts.
        cancelButton.setOnClickListener(new SendLogsSendListener(this));
        noButton.setOnClickListener(new SendLogsRetryListener(this));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException for a host without FormListener, so listener is
        // non-null whenever the fragment is attached.
        if (context instanceof SendLogsFormFragment.FormListener) {
            listener = (SendLogsFormFragment.FormListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void initViews() {
        setLocalizedTextById(R.id.foundPendingLogsTextView, LocalizedString.sendLogs_foundPendingLogs);
        setLocalizedTextById(R.id.sendLog, LocalizedString.sendLogs_title);
        setLocalizedTextById(R.id.describeProblem, LocalizedString.sendLogs_describeProblem);
        setLocalizedTextById(R.id.sendButton, LocalizedString.sendLogs_send);
    }

    @Override
    public boolean handleBackPress() {
        // Returns true to mark the press as handled; SendLogsActivity does not read the value and
        // still runs its own back handling.
        listener.discardLogAndFinish();
        return true;
    }
}
