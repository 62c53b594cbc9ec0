/*
 * Handles the submit click of the send-logs form. It copies the typed text into the log as its
 * description, loads the pending log list through LogManager, appends the log, saves the list
 * back, and then asks the form fragment's listener to start sending.
 */
package app.sendlog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.log.LogManager;

import eu.veltero.core.logs.EcuLog;
import eu.veltero.ui.sendlog.SendLogsFormFragment;

import java.util.List;
import java.util.Objects;

/**
 * Adds the log, with its typed description, to the pending list and then starts sending.
 */
public final class SendLogSubmitListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;
    public final EcuLog log;
    public final EditText descriptionInput;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        log.setDescription(descriptionInput.getText().toString());
        LogManager logManager = LogManager.getInstance();
        Context context = fragment.requireContext();
        List<EcuLog> list = logManager.loadPendingLogs(context);
        list.add(log);
        // Saving before startSendingLogs means the new log is already stored when sending is
        // started; the list is reloaded from storage on every click.
        logManager.savePendingLogs(context, list);
        fragment.listener.startSendingLogs();
    }


    public SendLogSubmitListener(SendLogsFormFragment fragment, EcuLog log, EditText editText) {
        this.fragment = fragment;
        this.log = log;
        this.descriptionInput = editText;
    }
}
