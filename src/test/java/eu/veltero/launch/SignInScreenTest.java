/*
 * Tests sign-in by e-mail or by interface serial on SignInActivity under Robolectric. setUp starts
 * a new AccountServerStandIn, points the static CoroutineUtils.serverUrl at it, runs AppStart.load
 * and builds the activity, which opens on the account question screen. Tests step through the
 * screens with click and submit the form with signIn. They read server.requests, where each entry
 * maps the sent fields plus "_path" in the order the requests arrived. awaitMain waits for
 * MainActivity to start; awaitAnswer waits for a total request count with loading finished.
 */
package eu.veltero.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.account.CoroutineUtils;
import app.license.response.LicenseResult;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in with an e-mail or an interface serial, from SignInActivity, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreenTest {
    private AccountServerStandIn server;
    private ActivityController<SignInActivity> controller;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        // The field is static, so each test points it at its own server before the activity is
        // built.
        CoroutineUtils.serverUrl = server.url();
        AppStart.load();
        // The controller is kept so that a test can later drive the lifecycle, as the first test
        // does with pause and stop.
        controller = Robolectric.buildActivity(SignInActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.signInNavHostFragment).getCurrentDestination().getId();
    }

    private void click(int id) {
        click(activity, id);
    }

    /**
     * Takes the activity as a parameter so that it also serves the captcha screen. The 50 ms of
     * looping lets the click's posted work run.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Looping.run(50);
    }

    /**
     * The e-mail and serial screens use the same field ids, so this one helper fills either form.
     */
    private void signIn(String login, String password) {
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(login);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        click(R.id.submitButton);
    }

    /**
     * Returns "" while the error view is hidden, so one equality check covers both "no error
     * shown" and the message text.
     */
    private String error() {
        TextView error = activity.findViewById(R.id.errorMsg);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    /**
     * Peeking leaves the intent queued, and getNextStartedActivity then removes it. The 20 s limit
     * covers the sign-in and the licence check that run before the start.
     */
    private Intent awaitMain() {
        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /**
     * requests grows through the whole test, so the argument is a running total; for example, the
     * second try waits for 2. Boolean.TRUE.equals treats a null loading value as not loading.
     */
    private void awaitAnswer(int requests) {
        Looping.until(() -> server.requests.size() >= requests
                && !Boolean.TRUE.equals(activity.viewModel.loading.getValue()), 10000);
    }

    @Test
    public void signInWithEmailSavesTheTokenAndOpensTheMainScreen() {
        server.register("Jan Novak", "jan@example.invalid", "secret1");
        assertEquals(R.id.accountQuestionFragment, screen());
        click(R.id.noButton);
        assertEquals(R.id.signInOptionsFragment, screen());

        signIn("jan@example.invalid", "secret1");
        Intent main = awaitMain();

        // Request 0 is the authorization, and request 1 is the licence check made with the token
        // that request 0 earned.
        Map<String, String> sent = server.requests.get(0);
        assertEquals("/profile/device_authorization/", sent.get("_path"));
        assertEquals("jan@example.invalid", sent.get("username"));
        assertEquals("secret1", sent.get("password"));
        String token = Settings.getInstance().getToken(activity);
        assertTrue(server.tokens.containsKey(token));
        // the licence check ran with the new token; the server refuses the licence
        assertEquals(token, server.requests.get(1).get("token"));
        assertEquals(LicenseResult.Status.LicenseIncorrect,
                ((LicenseResult) main.getSerializableExtra("key_check_account_result")).status);
        // the sign-in screen closes once the main screen covers it
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInWithAnInterfaceSerialSendsTheSerialAsTheUserName() {
        // register returns the new account, so its serial can be set on the same line.
        server.register("Jan Novak", "jan@example.invalid", "secret1").serial = "VLT-0000042";
        click(R.id.yesButton);
        assertEquals(R.id.interfaceSignInFragment, screen());
        // The serial form reuses emailTextView, with its label changed to "Serial number".
        assertEquals("Serial number", ((TextView) activity.findViewById(R.id.emailTextView)).getText().toString());

        signIn("VLT-0000042", "secret1");
        awaitMain();

        assertEquals("VLT-0000042", server.requests.get(0).get("username"));
        // The login was the serial, yet the saved user name is the account's e-mail, so the name
        // comes from the server's answer.
        assertEquals("jan@example.invalid", Settings.getInstance().getUsername(activity));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        click(R.id.noButton);
        signIn("", "secret1");
        assertEquals("Email empty", error());
        signIn("jan@example.invalid", "");
        assertEquals("Password empty", error());

        // Waits 200 ms so that a request sent late would still be counted before checking that
        // none was sent and that loading stayed off.
        Looping.run(200);
        assertTrue(server.requests.isEmpty());
        assertFalse(activity.viewModel.loading.getValue());
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserShowsItsMessageAndSavesNoToken() {
        server.register("Jan Novak", "jan@example.invalid", "secret1");
        click(R.id.noButton);

        signIn("jan@example.invalid", "secret2");
        awaitAnswer(1);
        assertEquals("Wrong credentials", error());

        signIn("eva@example.invalid", "secret1");
        awaitAnswer(2);
        assertEquals("Wrong credentials", error());

        // Both failures leave no token and start no activity, and the submit button is enabled
        // again for another try.
        assertEquals("", Settings.getInstance().getToken(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
    }

    @Test
    public void aCaptchaDemandRunsTheCaptchaAndSignsInAgainWithItsToken() {
        server.register("Jan Novak", "jan@example.invalid", "secret1");
        click(R.id.noButton);
        // This wrong password makes the server demand a captcha with the next attempt.
        signIn("jan@example.invalid", "secret2");
        awaitAnswer(1);

        // after a wrong password the server wants a captcha with the next try
        signIn("jan@example.invalid", "secret1");
        // The captcha is started for a result, so the wait is on the for-result queue, for up to
        // 10 s.
        Looping.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult captcha = shadowOf(activity).getNextStartedActivityForResult();
        // the start for a result is also listed among the started activities
        shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptchaValidationActivity.class.getName(), captcha.intent.getComponent().getClassName());
        // A captcha demand is not shown as an error message.
        assertEquals("", error());

        // Builds the captcha screen from the intent that SignInActivity sent. verifyButton makes
        // it finish with a result code and an intent carrying "token_value".
        Activity captchaScreen = Robolectric.buildActivity(CaptchaValidationActivity.class, captcha.intent).setup().get();
        click(captchaScreen, R.id.verifyButton);
        assertTrue(captchaScreen.isFinishing());
        Intent answer = shadowOf(captchaScreen).getResultIntent();
        // Hands that code and intent back to SignInActivity as if the captcha screen had returned,
        // which starts the retry.
        shadowOf(activity).receiveResult(captcha.intent, shadowOf(captchaScreen).getResultCode(), answer);

        awaitMain();
        // Request 0 was the wrong password, request 1 the try that got the captcha demand, and
        // request 2 the retry carrying the captcha token as recaptcha_response.
        Map<String, String> retry = server.requests.get(2);
        assertEquals("/profile/device_authorization/", retry.get("_path"));
        assertEquals(answer.getStringExtra("token_value"), retry.get("recaptcha_response"));
        assertTrue(server.tokens.containsKey(Settings.getInstance().getToken(activity)));
    }

    @Test
    public void thePasswordResetLinkOpensTheServersPageInTheBrowser() {
        click(R.id.noButton);
        click(R.id.passwordReset);

        // The link starts a browser intent for the server's URL plus "/profile/password_reset/",
        // and the app sends no request to the server.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/profile/password_reset/", browser.getDataString());
    }
}
