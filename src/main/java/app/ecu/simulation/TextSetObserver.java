package app.ecu.simulation;

import android.widget.TextView;

import i.p.v;

/**
 * Copies non-null strings into the text view.
 */
public final class TextSetObserver implements v {
    public final TextView textView;

    public TextSetObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void a(Object obj) {
        TextView textView = this.textView;
        String str = (String) obj;
        int count = CloseConnectionDialog.initialCount;
        // Null keeps the previous text.
        if (str != null) {
            textView.setText(str);
        }
    }
}
