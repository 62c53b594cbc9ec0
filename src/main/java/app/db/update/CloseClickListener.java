package app.db.update;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final DbUpdateDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.s1(false, false);
    }

    public CloseClickListener(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
