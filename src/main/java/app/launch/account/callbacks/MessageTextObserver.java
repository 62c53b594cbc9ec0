/*
 * Observer that shows each non-null emitted String in the message TextView. A null value keeps the
 * previous text, and a non-String value fails the cast.
 */
package app.launch.account.callbacks;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class MessageTextObserver implements Observer {
    public final TextView messageView;

    public MessageTextObserver(TextView textView) {
        this.messageView = textView;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        if (str != null) {
            messageView.setText(str);
        }
    }
}
