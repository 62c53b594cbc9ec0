/*
 * Host contract that chart elements use to request redraws and to get a Context.
 */
package app.ui.view2;

import android.content.Context;

public interface ViewContainer {

    void invalidate();
    Context getContext();
}
