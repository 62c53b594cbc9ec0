/*
 * On a true value, hides the first view and shows the second. A false value leaves both views as
 * they are, so the swap only goes one way.
 */
package app.ecu.listeners.select;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ViewToggleObserver implements Observer {
    public final View hiddenView;
    public final View shownView;

    public ViewToggleObserver(View view, View view2) {
        this.hiddenView = view;
        this.shownView = view2;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean toggle = (Boolean) obj;
        // Auto-unboxing throws if the emitted value is null.
        if (toggle) {
            hiddenView.setVisibility(View.GONE);
            shownView.setVisibility(View.VISIBLE);
        }
    }
}
