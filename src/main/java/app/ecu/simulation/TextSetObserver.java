/*
 * Copies each non-null String from a LiveData into one TextView; CloseConnectionDialog binds it to
 * its title.
 */
package app.ecu.simulation;

import android.widget.TextView;
import androidx.lifecycle.Observer;


public final class TextSetObserver implements Observer {
    public final TextView textView;

    public TextSetObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        int count = CloseConnectionDialog.initialCount;
        // Null values leave the previous text in place.
        if (str != null) {
            textView.setText(str);
        }
    }
}
