/*
 * Observer that launches CaptchaValidationActivity from the held sign-in fragment whenever any
 * value is emitted; the value itself is ignored.
 */
package app.launch.account.callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import eu.veltero.ui.captchavalidation.CaptchaValidationActivity;
import eu.veltero.ui.launch.account.fragments.SignInFragment;

public final class CaptchaLaunchObserver implements Observer {
    public final SignInFragment fragment;

    public CaptchaLaunchObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Context context = fragment.requireContext();
        // The fragment's onActivityResult sees the captcha result under request code 2, which
        // keeps it apart from request code 3 used in GoogleSignInStarter. requireContext throws if
        // the fragment is detached.
        fragment.startActivityForResult(new Intent(context, CaptchaValidationActivity.class), 2);
    }
}
