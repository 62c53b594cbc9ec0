/*
 * Shows the view for a true Boolean and hides it with GONE, freeing its layout space, for false or
 * null; it behaves like ViewShowObserver.
 */
package app.license.ui;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ViewToggleObserver implements Observer {

    public final /* synthetic */ View view;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        View view2 = this.view;
        Boolean it =  (Boolean) obj;
        if (it != null && it.booleanValue()) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }
    }

    public ViewToggleObserver(View view2) {
        super();
        this.view = view2;
    }
}
