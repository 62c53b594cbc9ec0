/*
 * Sets the view VISIBLE when the observed Boolean is true and GONE when it is false or null, so a
 * missing value hides the view.
 */
package app.license.ui;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ViewShowObserver implements Observer {
    public final /* synthetic */ View view;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        View view2 = this.view;
        Boolean it = (Boolean) obj;
        if (it != null && it.booleanValue()) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }
    }

    public ViewShowObserver(View view2) {
        super();
        this.view = view2;
    }
}
