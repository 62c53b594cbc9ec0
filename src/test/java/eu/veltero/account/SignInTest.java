/*
 * Drives sign-up and sign-in directly through the service against the account server that Service
 * sets up. It reads back the fields of each logged request and the status and message of each
 * result. signIn wraps openSession with login, password and captcha and leaves the other two
 * settings empty. refusal runs only the local validator and returns its message, or an empty
 * string when the form passes. The refused sign-ins run in a sequence where the order of attempts
 * matters.
 */
package eu.veltero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.ConnectionSettings;
import app.account.SignUpForm;
import app.account.SignUpValidator;
import app.core.TextResources;
import app.elm.response.ResultCode;
import app.net.OperationResult;
import app.repository.Outcome;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in and sign-up through the app's account service, where the screens' tests (launch/SignInScreenTest,
 * SignUpScreenTest) don't reach: the Google token, the server's codes behind one message, the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Service app;

    @Before
    public void start() throws Exception {
        app = new Service();
    }

    @After
    public void stop() {
        app.stop();
    }

    private OperationResult signIn(String login, String password, String captcha) {
        return Service.await(app.ds.openSession(new ConnectionSettings(login, password, captcha, "", "")));
    }

    @Test
    public void aGoogleAccountSignsUpAndInWithItsToken() {
        // as the external sign-up screen builds it: account language, the Google token in 'country'
        SignUpForm form = new SignUpForm("de", true, false);
        // The Google token goes in the form's country field.
        form.country = "google-id-token";

        Outcome<Void> signedUp = Service.await(app.ds.sendCommand(form));

        assertTrue(signedUp.message, signedUp.success);
        Map<String, String> sent = app.server.requests.get(0);
        assertEquals("google-id-token", sent.get("gmail_token"));
        assertEquals("de", sent.get("language_email"));
        assertEquals("False", sent.get("marketing_agreement"));
        assertEquals("maxielm", sent.get("productname"));
        // A Google sign-up sends neither email nor password, nor the other social token.
        assertFalse(sent.containsKey("email") || sent.containsKey("password") || sent.containsKey("facebook_token"));

        // then SignUpFlowObserver signs in with the same token
        OperationResult signedIn = Service.await(app.ds.openSession(
                new ConnectionSettings("", "", "", "google-id-token", "")));
        assertTrue(signedIn.message, signedIn.isOk());
        Map<String, String> login = app.server.requests.get(1);
        assertEquals("google-id-token", login.get("gmail_token"));
        assertFalse(login.containsKey("username") || login.containsKey("password"));
        // Sign-in sends its own "program" value, separate from the "productname" that sign-up
        // sends.
        assertEquals("maxi327", login.get("program"));
        assertFalse(login.get("phone_id").isEmpty() || login.get("program_version").isEmpty());
        // The stored token is one the server issued, so the session was really opened.
        assertTrue(app.server.tokens.containsKey(Settings.getInstance().getToken(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void refusedSignInsKeepTheServersCodeBehindTheirMessage() {
        app.server.register("Jan Novak", "jan@example.invalid", "secret1");
        String wrongCredentials = TextResources.getString(LocalizedString.network_wrongCredentials);

        // The attempts build on each other. After the unknown user and the wrong password, even
        // the correct password is answered with WrongCaptcha. Reordering the attempts changes the
        // codes.
        OperationResult unknown = signIn("eva@example.invalid", "secret1", "");
        assertEquals(ResultCode.UserDoesNotExist, unknown.status);
        assertEquals(wrongCredentials, unknown.message);

        OperationResult wrong = signIn("jan@example.invalid", "secret2", "");
        assertEquals(ResultCode.WrongCredentials, wrong.status);
        assertEquals(wrongCredentials, wrong.message);

        // the captcha is demanded now: no message, the screen opens the captcha
        OperationResult demanded = signIn("jan@example.invalid", "secret1", "");
        assertEquals(ResultCode.WrongCaptcha, demanded.status);
        assertEquals("", demanded.message);
        assertFalse(demanded.isOk());

        // solved, but the password is wrong again
        OperationResult wrongAgain = signIn("jan@example.invalid", "secret3", "captcha-token");
        // A captcha answer with a wrong password gets its own code but the same message as the
        // other refusals.
        assertEquals(ResultCode.WrongPasswordWithCaptcha, wrongAgain.status);
        assertEquals(wrongCredentials, wrongAgain.message);

        // None of the attempts left a session or a stored token.
        assertFalse(app.ds.isConnected());
        assertEquals("", Settings.getInstance().getToken(RuntimeEnvironment.getApplication()));
    }

    private static String refusal(String name, String email) {
        try {
            // The form takes the email before the name, the reverse of this helper's parameters.
            new SignUpValidator(new SignUpForm(email, name, "secret1", "secret1", "en", "", true, false)).validate();
            return "";
        } catch (SignUpValidator.ValidationException e) {
            return e.getMessage();
        }
    }

    @Test
    public void signUpRefusesEdgeSpacesAndAMissingCaptcha() {
        // A trailing space in the name or a leading space in the email is refused, each with its
        // own message.
        assertEquals("", refusal("Jan Novak", "jan@example.invalid"));
        assertEquals(TextResources.getString(LocalizedString.signUp_usernameSpaceRequirements),
                refusal("Jan Novak ", "jan@example.invalid"));
        assertEquals(TextResources.getString(LocalizedString.signUp_emailSpaceRequirements),
                refusal("Jan Novak", " jan@example.invalid"));

        // a form sent without the captcha's answer: the server refuses, the user sees the generic error
        Outcome<Void> noCaptcha = Service.await(app.ds.sendCommand(
                new SignUpForm("jan@example.invalid", "Jan Novak", "secret1", "secret1", "en", "", true, false)));
        assertFalse(noCaptcha.success);
        assertEquals(TextResources.getString(LocalizedString.network_unknownError), noCaptcha.message);
        // The captcha answer is sent as an empty string, and no account is created.
        assertEquals("", app.server.requests.get(0).get("recaptcha_response"));
        assertTrue(app.server.accounts.isEmpty());
    }
}
