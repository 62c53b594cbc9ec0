/*
 * Handles the confirm button of ConfirmDeleteDialog by starting the cockpit removal and then
 * closing the dialog.
 */
package app.ui.dialog;

import android.view.View;

import app.cockpit.list.CockpitListViewModel;
import app.cockpit.list.RemoveCockpitCoroutine;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDeleteDialog dialog;

    public ConfirmClickListener(ConfirmDeleteDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        CockpitListViewModel viewModel = dialog.viewModel;
        long cockpitId = dialog.cockpitId;
        // The coroutine runs in the view model's scope, so it is not tied to the dialog and keeps
        // going after dismiss. cockpitId is unboxed above, so the dialog must have received its id
        // argument.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new RemoveCockpitCoroutine(viewModel, cockpitId).invoke(continuation));
        dialog.dismiss();
    }
}
