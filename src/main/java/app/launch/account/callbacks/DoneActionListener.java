/*
 * Editor action listener that submits the sign-in form from the keyboard.
 */
package app.launch.account.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import eu.veltero.ui.launch.account.fragments.SignInFragment;

import java.util.Objects;

public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final SignInFragment fragment;

    public DoneActionListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Objects.requireNonNull(fragment);
        boolean handled = false;
        // Only action id 6 calls submit and reports the event as handled. Any other action returns
        // false, which leaves it to the system's default handling.
        if (actionId == 6) {
            fragment.submit();
            handled = true;
        }
        return handled;
    }
}
