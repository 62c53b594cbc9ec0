package app.ui.captcha;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.captchavalidation.CaptchaFragment;

import j.g.a.d.d.l.i_2;
import j.g.a.d.k.d;

public class CaptchaSuccessHandler implements d
{
    public final CaptchaFragment fragment;

    public CaptchaSuccessHandler(CaptchaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void d(Object response)
    {
        // The response must be the captcha token response type, or this cast throws
        // ClassCastException.
        i_2 cast = (j.g.a.d.i.d.a) response;
        Logger.Tag tag = Logger.Tag.Core;
        Logger.addLog(tag, "onSuccess captcha validation");

        String token = ((j.g.a.d.i.d.b_2) cast.a).t();

        // An empty token counts as a failure and shows the generic error. Only a non-empty token
        // reaches the fragment's token listener.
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
