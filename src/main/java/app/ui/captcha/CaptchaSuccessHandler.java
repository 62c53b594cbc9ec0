/*
 * Receives a successful reCAPTCHA response and passes a non-empty token to the fragment's
 * tokenListener. An empty token is logged and shown as the generic captcha error instead.
 */
package app.ui.captcha;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.captchavalidation.CaptchaFragment;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

public class CaptchaSuccessHandler implements OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>
{
    public final CaptchaFragment fragment;

    public CaptchaSuccessHandler(CaptchaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response)
    {
        Logger.Tag tag = Logger.Tag.Core;
        Logger.addLog(tag, "onSuccess captcha validation");

        String token = response.getTokenResult();

        // A successful task can still carry an empty token, which is treated as a failure here.
        if (!token.isEmpty())
        {
            fragment.tokenListener.onTokenReceived(token);
        }
        else
        {
            Logger.addLog(tag, "Captcha token is empty");
            CaptchaFragment.showError(fragment, LocalizedString.captcha_unknownError);
        }
    }
}
