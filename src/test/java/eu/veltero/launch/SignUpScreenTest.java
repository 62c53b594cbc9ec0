/*
 * Tests e-mail sign-up on SignInActivity. setUp starts a new server, sets the static serverUrl,
 * loads AppStart, builds the activity and moves through noButton and signUpButton to the sign-up
 * form. fill sets all five inputs each time, so one call fully replaces the previous values.
 * submitWithCaptcha submits, plays the captcha activity and delivers its result. The tests then
 * check the registration request's fields, the result screen's sign-in, the validation errors in
 * order, and the e-mail-in-use answer.
 */
package eu.veltero.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.account.CoroutineUtils;
import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.ui.captchavalidation.CaptchaValidationActivity;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sign-up with an e-mail: the form, the captcha, the result screen and the sign-in it offers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpScreenTest {
    private AccountServerStandIn server;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        CoroutineUtils.serverUrl = server.url();
        AppStart.load();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(activity, R.id.noButton);
        click(activity, R.id.signUpButton);
        // Each test starts from the sign-up form, and setUp fails early if the navigation did not
        // get there.
        assertEquals(R.id.signUpFragment, screen());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.signInNavHostFragment).getCurrentDestination().getId();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Looping.run(50);
    }

    /**
     * Only the terms box is set; the marketing box stays unchecked, which is why the registration
     * sends "False" for it.
     */
    private void fill(String name, String email, String password, String verify, boolean terms) {
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(name);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.verifyPasswordEditText)).setText(verify);
        ((CheckBox) activity.findViewById(R.id.termsAgreementCheckBox)).setChecked(terms);
    }

    private String error() {
        TextView error = activity.findViewById(R.id.errorMsg);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    /** Submits the form, passes the captcha it asks for, and hands its answer back. Returns the captcha token. */
    private String submitWithCaptcha() {
        click(activity, R.id.submitButton);
        ShadowActivity.IntentForResult captcha = shadowOf(activity).getNextStartedActivityForResult();
        // the start for a result is also listed among the started activities
        shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptchaValidationActivity.class.getName(), captcha.intent.getComponent().getClassName());
        Activity captchaScreen = Robolectric.buildActivity(CaptchaValidationActivity.class, captcha.intent).setup().get();
        click(captchaScreen, R.id.verifyButton);
        Intent answer = shadowOf(captchaScreen).getResultIntent();
        // Delivers the captcha's code and intent back to SignInActivity, which then sends the
        // registration with the token.
        shadowOf(activity).receiveResult(captcha.intent, shadowOf(captchaScreen).getResultCode(), answer);
        return answer.getStringExtra("token_value");
    }

    @Test
    public void signUpPassesTheCaptchaAndTheResultScreenSignsIn() {
        fill("Jan Novak", "jan@example.invalid", "secret1", "secret1", true);
        String token = submitWithCaptcha();

        // The registration is answered asynchronously, so this waits up to 10 s for the result
        // screen.
        Looping.until(() -> screen() == R.id.signUpResultFragment, 10000);
        Map<String, String> sent = server.requests.get(0);
        assertEquals("/profile/device_registration/", sent.get("_path"));
        assertEquals("Jan Novak", sent.get("name_or_company"));
        assertEquals("jan@example.invalid", sent.get("email"));
        assertEquals("secret1", sent.get("password"));
        assertEquals(token, sent.get("recaptcha_response"));
        assertEquals("en", sent.get("language_email"));
        // "False" because fill never checks the marketing box; the language is sent as "en".
        assertEquals("False", sent.get("marketing_agreement"));

        // The result screen's sign button signs in with the new account. Request 1 is that
        // authorization, with the e-mail as the user name.
        click(activity, R.id.signButton);
        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("jan@example.invalid", server.requests.get(1).get("username"));
        assertTrue(server.tokens.containsKey(Settings.getInstance().getToken(activity)));
    }

    @Test
    public void anInvalidFormShowsTheFirstFaultAndAsksForNoCaptcha() {
        TextView terms = activity.findViewById(R.id.termsAgreementText);
        // getSpans returns the URL spans of the terms text in the order they appear: terms first,
        // then privacy, both built from the server's URL.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(server.url() + "/terms/", links[0].getURL());
        assertEquals(server.url() + "/privacy/", links[1].getURL());

        // Each row gives name, e-mail, password, repeated password and the expected message, and
        // each row breaks exactly one rule. For example, "Jan" has 3 characters against a minimum
        // of 4, "abc" has 3 against 5, and "sécret1" holds the non-ASCII "é".
        String[][] cases = {
                {"Jan", "jan@example.invalid", "secret1", "secret1", "The username must have at least 4 characters"},
                {"Jan Novak", "jan.example", "secret1", "secret1", "Email invalid"},
                {"Jan Novak", "jan@example.invalid", "abc", "abc", "The password must have at least 5 characters"},
                {"Jan Novak", "jan@example.invalid", "secret1", "secret2", "Passwords not equal"},
                {"Jan Novak", "jan@example.invalid", "sécret1", "sécret1", "Password not ascii"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3], true);
            click(activity, R.id.submitButton);
            // The message names the inputs, so a failure shows which case broke.
            assertEquals(c[0] + " / " + c[1] + " / " + c[2], c[4], error());
        }
        // All fields are valid and only the terms box is unchecked, so its error is the one left
        // to show.
        fill("Jan Novak", "jan@example.invalid", "secret1", "secret1", false);
        click(activity, R.id.submitButton);
        assertEquals("Terms not accepted", error());

        // Validation stops each case before the captcha, so nothing was started for a result and
        // no request reached the server.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void anEmailInUseShowsItsMessageAndStaysOnTheForm() {
        server.register("Jan Novak", "jan@example.invalid", "secret1");
        fill("Jan Novak 2", "jan@example.invalid", "secret2", "secret2", true);
        // The captcha still runs, because the e-mail in use is found only by the server's answer
        // to the registration.
        submitWithCaptcha();

        // The refusal comes asynchronously, so this waits up to 10 s for the error text to appear.
        Looping.until(() -> !error().isEmpty(), 10000);
        assertEquals("Email in use", error());
        assertEquals(R.id.signUpFragment, screen());
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
        // The server still holds only the registered account, so the refused sign-up created none.
        assertEquals(1, server.accounts.size());
    }
}
