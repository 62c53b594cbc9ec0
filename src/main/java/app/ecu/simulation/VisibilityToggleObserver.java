/*
 * Switches between a content view and a loading view from a Boolean. On TRUE it shows the content
 * and leaves the error view as it was. On FALSE it shows loading and hides both content and error.
 */
package app.ecu.simulation;

import android.view.View;
import androidx.lifecycle.Observer;


public final class VisibilityToggleObserver implements Observer {
    public final View contentView;
    public final View loadingView;
    public final View errorView;

    public VisibilityToggleObserver(View view, View view2, View view3) {
        this.contentView = view;
        this.loadingView = view2;
        this.errorView = view3;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        int flags = ScanCarDialog.DEFAULT_FLAGS;
        // A null value throws here during unboxing, so the bound LiveData must never hold null.
        if (bool.booleanValue()) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }
}
