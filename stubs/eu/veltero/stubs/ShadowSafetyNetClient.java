// Stand-in for the SafetyNet reCAPTCHA check of Google Play services (play-services-safetynet), which
// can't run here (no Google Play services, no network): the check the user is asked to pass answers
// at once with a fresh captcha token, as a solved reCAPTCHA does. The account server stand-in only
// requires the token to be present.
package eu.veltero.stubs;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SafetyNetClient.class, isInAndroidSdk = false)
public class ShadowSafetyNetClient {

    @Implementation
    protected Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        // the same check as the library's
        if (siteKey == null || siteKey.isEmpty()) {
            throw new IllegalArgumentException("Null or empty site key in verifyWithRecaptcha");
        }
        String token = "recaptcha-" + UUID.randomUUID();
        SafetyNetApi.RecaptchaTokenResponse response = new SafetyNetApi.RecaptchaTokenResponse();
        response.setResult(new SafetyNetApi.RecaptchaTokenResult() {
            @Override
            public String getTokenResult() {
                return token;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
        return Tasks.forResult(response);
    }
}
