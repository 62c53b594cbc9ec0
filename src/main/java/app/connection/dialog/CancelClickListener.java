package app.connection.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final DownloadLanguageDialog fragment;

    public CancelClickListener(DownloadLanguageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the dialog, the same as the Wi-Fi and Bluetooth dialogs do after saving.
        fragment.dismiss();
    }
}
