/*
 * On click, opens the client panel URL from CoroutineUtils using the dialog fragment's context.
 * requireContext() throws if the fragment is no longer attached, so the click is only handled
 * while it is attached.
 */
package app.license.ui;

import android.content.Context;
import android.view.View;

import app.account.CoroutineUtils;

public final class ClientPanelClickListener implements View.OnClickListener {

    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context requireContext = this.fragment.requireContext();
        CoroutineUtils.openUrl(requireContext, CoroutineUtils.getClientPanelUrl());
    }

    public ClientPanelClickListener(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
