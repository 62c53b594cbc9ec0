package app.connection.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final DownloadLanguageDialog fragment;

    public CancelClickListener(DownloadLanguageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Calls s1 with both flags false, the same as the Wi-Fi and Bluetooth dialogs do after
        // saving.
        fragment.s1(false, false);
    }
}
