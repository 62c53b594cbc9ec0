/*
 * Observer that writes each non-null emitted String into the header TextView. A null emission
 * leaves the current text unchanged.
 */
package app.launch.account.callbacks;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class HeaderTextObserver implements Observer {
    public final TextView headerView;

    public HeaderTextObserver(TextView textView) {
        this.headerView = textView;
    }

    @Override
    public void onChanged(Object obj) {
        // A non-String value fails this cast with ClassCastException.
        String str = (String) obj;
        if (str != null) {
            headerView.setText(str);
        }
    }
}
