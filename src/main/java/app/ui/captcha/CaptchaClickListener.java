package app.ui.captcha;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;

import eu.veltero.ui.captchavalidation.CaptchaFragment;

/**
 * Starts a reCAPTCHA check on click. The token is passed to CaptchaSuccessHandler and any failure
 * to CaptchaErrorHandler, and both report to the same fragment.
 */
public final class CaptchaClickListener implements View.OnClickListener
{
    /**
     * Data
     */
    public final CaptchaFragment fragment;

    /**
     * Methods
     */
    @Override
    public final void onClick(View view)
    {
        CaptchaFragment localFragment = fragment;
        Context context = localFragment.requireContext();
        // An empty site key throws IllegalArgumentException("Null or empty site key in verifyWithRecaptcha").
        Task<SafetyNetApi.RecaptchaTokenResponse> resultTask = SafetyNet.getClient(context).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY");
        // success listener bound to the activity lifecycle
        FragmentActivity successActivity = localFragment.requireActivity();
        resultTask.addOnSuccessListener(successActivity, new CaptchaSuccessHandler(localFragment));
        // failure listener bound to the activity lifecycle
        FragmentActivity failureActivity = localFragment.requireActivity();
        resultTask.addOnFailureListener(failureActivity, new CaptchaErrorHandler(localFragment));
    }

    /**
     * Constructor
     */
    public CaptchaClickListener(CaptchaFragment fragment)
    {
        this.fragment = fragment;
    }
}
