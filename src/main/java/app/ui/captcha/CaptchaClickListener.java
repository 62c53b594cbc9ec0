package app.ui.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.BasePendingResult;

import eu.veltero.ui.captchavalidation.CaptchaFragment;

import j.g.a.d.d.n.a0;
import j.g.a.d.d.n.p;
import j.g.a.d.d.n.z;
import j.g.a.d.g.g.i_2;
import j.g.a.d.g.g.j_2;
import j.g.a.d.g.g.l_2;
import j.g.a.d.i.d;
import j.g.a.d.i.e;
import j.g.a.d.k.c0;
import j.g.a.d.k.h_2;
import j.g.a.d.k.t;
import j.g.a.d.k.v;

import java.util.Objects;
import java.util.concurrent.Executor;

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
        Context context = localFragment.f1();
        j.g.a.d.d.l.a.g_2<l_2> clientKey = j.g.a.d.i.c.a;
        j.g.a.d.d.l.c captchaClient = new e(context);
        d captchaApi = j.g.a.d.i.c.d;
        j.g.a.d.d.l.d apiClient = captchaClient.g;
        Objects.requireNonNull((i_2) captchaApi);
        if (TextUtils.isEmpty("YOUR_RECAPTCHA_SITE_KEY"))
        {
            throw new IllegalArgumentException("Null or empty site key in verifyWithRecaptcha");
        }
        BasePendingResult result = apiClient.a(new j_2(apiClient, "YOUR_RECAPTCHA_SITE_KEY"));
        d.a tokenResponse = new d.a();
        z resultConverter = new z(tokenResponse);
        p.b_2 statusConverter = p.a;
        h_2 taskSource = new h_2<>();
        result.a(new a0(result, taskSource, resultConverter, statusConverter));
        c0 resultTask = taskSource.a_4;

        // success listener bound to the activity lifecycle
        FragmentActivity successActivity = localFragment.d1();
        CaptchaSuccessHandler onSuccessCallback = new CaptchaSuccessHandler(localFragment);
        Objects.requireNonNull(resultTask);
        Executor executor;
        v successListener = new v<>(executor = j.g.a.d.k.i_2.a, onSuccessCallback);
        resultTask.b.b(successListener);
        c0.a.j(successActivity).k(successListener);
        resultTask.q();

        // failure listener bound to the activity lifecycle
        FragmentActivity failureActivity = localFragment.d1();
        CaptchaErrorHandler onFailureCallback = new CaptchaErrorHandler(localFragment);
        // This reuses the executor assigned while building the success listener, so that
        // assignment must stay before this line.
        t failureListener = new t<>(executor, onFailureCallback);
        resultTask.b.b(failureListener);
        c0.a.j(failureActivity).k(failureListener);
        resultTask.q();
    }


    /**
     * Constructor
     */

    public CaptchaClickListener(CaptchaFragment fragment)
    {
        this.fragment = fragment;
    }
}
