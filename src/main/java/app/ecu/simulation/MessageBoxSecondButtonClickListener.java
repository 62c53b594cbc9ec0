/*
 * Same as MessageBoxButtonClickListener, used for another button. The click reports the Result
 * held in its pair to the dialog's notifyResult, and the dialog does the rest.
 */
package app.ecu.simulation;

import android.util.Pair;
import android.view.View;

import eu.veltero.core.ecu.applicationhandler.MessageBox;

import java.util.Objects;

public final class MessageBoxSecondButtonClickListener implements View.OnClickListener {
    public final MessageBoxDialog dialog;
    public final Pair resultPair;

    public MessageBoxSecondButtonClickListener(MessageBoxDialog messageBoxDialog, Pair pair) {
        this.dialog = messageBoxDialog;
        this.resultPair = pair;
    }

    @Override
    public final void onClick(View view) {
        // Fails fast if the dialog reference was never set.
        Objects.requireNonNull(dialog);
        // resultPair.second must be a MessageBox.Result, or the cast throws; resultPair.first is not read.
        dialog.notifyResult((MessageBox.Result) resultPair.second);
    }
}
