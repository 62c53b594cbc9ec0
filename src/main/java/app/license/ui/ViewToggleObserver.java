package app.license.ui;

import android.view.View;

import i.p.v;

/**
 * Same rule as ViewShowObserver: anything but true, null included, sets the view GONE.
 */
public final class ViewToggleObserver implements v {

    public final /* synthetic */ View view;

    @Override // i.p.v
    public final void a(Object obj) {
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
