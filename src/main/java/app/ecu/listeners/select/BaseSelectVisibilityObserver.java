/*
 * Switches a selection fragment between its loading spinner and its list according to the emitted
 * loading flag, cross-fading them when loading ends.
 */
package app.ecu.listeners.select;

import android.view.View;

import androidx.lifecycle.Observer;

import eu.veltero.ui.ecu.fragments.eculist.BasePriroTixFragment;

public final class BaseSelectVisibilityObserver implements Observer {
    public final BasePriroTixFragment fragment;

    public BaseSelectVisibilityObserver(BasePriroTixFragment basePriroTixFragment) {
        this.fragment = basePriroTixFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean loading = (Boolean) obj;
        // While loading, the spinner is reset to full opacity, since a finished fade leaves it at
        // 0, and the list is hidden at once.
        if (loading) {
            fragment.loadingSpinner.setAlpha(1.0F);
            fragment.loadingSpinner.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        } else if (fragment.recyclerView.getVisibility() == View.GONE) {
            fragment.loadingSpinner.animate().alpha(0.0F).setDuration(120L).setListener(new BaseSelectHideAnimatorListener(fragment));
            fragment.recyclerView.setAlpha(0.0F);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.recyclerView.animate().alpha(1.0F).setDuration(240L);
        }
    }
}
