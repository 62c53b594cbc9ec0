/*
 * Handles a failed reCAPTCHA verification by logging the error and, in most cases, showing a
 * message through CaptchaFragment.showError. For ApiException, a network error logs a warning and
 * shows the no-internet text, and a timeout is only logged. Any other status code logs its
 * readable name and shows the generic captcha error. Exceptions of any other type get the same
 * generic error.
 */
package app.ui.captcha;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.captchavalidation.CaptchaFragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

public class CaptchaErrorHandler implements OnFailureListener
{
    public final CaptchaFragment fragment;

    public CaptchaErrorHandler(CaptchaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception error)
    {
        if (error instanceof ApiException)
        {
            ApiException apiException = (ApiException) error;

            int error_code = apiException.getStatusCode();

            if (error_code == CommonStatusCodes.NETWORK_ERROR)
            {
                Logger.addWarning(Logger.Tag.Core, "Captcha failed, no internet connection");
                CaptchaFragment.showError(fragment, LocalizedString.network_noInternet);
            }
            else if (error_code == CommonStatusCodes.TIMEOUT)
            {
                // No message is shown on timeout, so the user sees no change on screen.
                Logger.addError(Logger.Tag.Core, "Captcha timeout", error);
            }
            else
            {
                // getStatusCodeString turns the numeric status into a readable name for the log.
                Logger.addError(Logger.Tag.Core, "Error: " + CommonStatusCodes.getStatusCodeString(error_code), error);
                CaptchaFragment.showError(fragment, LocalizedString.captcha_unknownError);
            }
        }
        else
        {
            Logger.addError(Logger.Tag.Core, "Failed to verify with captcha", error);
            CaptchaFragment.showError(fragment, LocalizedString.captcha_unknownError);
        }
    }
}
