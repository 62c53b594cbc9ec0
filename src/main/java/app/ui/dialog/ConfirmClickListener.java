package app.ui.dialog;

import android.view.View;

import app.account.CoroutineUtils;
import app.cockpit.list.CockpitListViewModel;
import app.cockpit.list.RemoveCockpitCoroutine;

import i.h.b.g_2;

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
        // Removal runs in a coroutine and does not block the click, so the dialog closes without
        // waiting for it.
        CoroutineUtils.launch$default(g_2.B(viewModel), null, null, new RemoveCockpitCoroutine(viewModel, cockpitId, null), 3, null);
        dialog.closeDialog(false, false);
    }
}
