/*
 * Click listener that submits the sign-in form and then closes the soft keyboard.
 */
package app.launch.account.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import eu.veltero.ui.launch.account.fragments.SignInFragment;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public HideKeyboardClickListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submit();
        View currentFocus = fragment.requireActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard step is skipped.
        // The flag value 0 asks for no special hide behaviour.
        if (currentFocus != null) {
            ((InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
