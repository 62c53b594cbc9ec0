package app.ecu.listeners.select;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

/**
 * On click, passes fragment.f1() to CoroutineUtils.launch with the default target. The clicked
 * view is not read.
 */
public final class ObdIIClickListener implements View.OnClickListener {
    public final ObdIIListFragment fragment;

    public ObdIIClickListener(ObdIIListFragment obdIIListFragment) {
        this.fragment = obdIIListFragment;
    }

    @Override
    public final void onClick(View view) {
        CoroutineUtils.launch(fragment.f1(), CoroutineUtils.defaultTarget());
    }
}
