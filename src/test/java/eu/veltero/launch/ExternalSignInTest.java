package eu.veltero.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.account.ConnectionSettings;
import app.account.CoroutineUtils;
import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;
import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Google sign-in and the external sign-up, from SignInActivity. The Google and Facebook buttons are
 * hidden in this app version, but they keep their click handlers, which these tests use. No Google
 * account can be had here (see stubs/ShadowGoogleSignIn): the Google picker's sign-in is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSignInTest {
    private AccountServerStandIn server;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        CoroutineUtils.serverUrl = server.url();
        AppStart.load();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(R.id.noButton);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.signInNavHostFragment).getCurrentDestination().getId();
    }

    private Fragment shownFragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.signInNavHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Looping.run(50);
    }

    /** Opens the Google screen, which asks the Google picker for an account at once; returns the picker's intent. */
    private ShadowActivity.IntentForResult openGoogle() {
        click(R.id.googleSignInButton);
        assertEquals(R.id.googleSignInFragment, screen());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // the start for a result is also listed among the started activities
        shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gms", picker.intent.getPackage());
        return picker;
    }

    /** Signs in with the id token of the account that the Google picker returned, as the Google screen does. */
    private void signInWithGoogleAccount(String idToken) {
        // No Google account can be had here; this is what GoogleSignInFragment.onActivityResult
        // does with the account the picker returns.
        GoogleSignInFragment google = (GoogleSignInFragment) shownFragment();
        google.idToken = idToken;
        google.accountViewModel.signIn(new ConnectionSettings("", "", "", google.idToken, ""));
    }

    @Test
    public void aCancelledGoogleSignInReturnsToTheOptionsAndFacebookIsComingSoon() {
        ShadowActivity.IntentForResult picker = openGoogle();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        Looping.run(50);

        assertEquals(R.id.signInOptionsFragment, screen());
        assertTrue(server.requests.isEmpty());

        click(R.id.facebookSignInButton);
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.signInOptionsFragment, screen());
    }

    @Test
    public void aGoogleAccountWithoutAnAccountHereSignsUpAndThenSignsIn() {
        openGoogle();
        signInWithGoogleAccount("google-id-1");
        Looping.until(() -> screen() == R.id.externalSignUpFragment, 10000);
        assertEquals("google-id-1", server.requests.get(0).get("gmail_token"));

        click(R.id.submitButton);
        assertEquals("Terms not accepted", ((TextView) activity.findViewById(R.id.errorMsg)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.termsAgreementCheckBox)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.marketingAgreementCheckBox)).setChecked(true);
        click(R.id.submitButton);

        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> signUp = server.requests.get(1);
        assertEquals("/profile/device_registration/", signUp.get("_path"));
        assertEquals("google-id-1", signUp.get("gmail_token"));
        assertEquals("True", signUp.get("marketing_agreement"));
        assertEquals("en", signUp.get("language_email"));
        assertEquals("google-id-1", server.requests.get(2).get("gmail_token"));
        assertTrue(server.tokens.containsKey(Settings.getInstance().getToken(activity)));
    }

    @Test
    public void aGoogleSignInThatFailsShowsTheErrorScreenAndOkGoesBack() {
        openGoogle();
        server.stop();
        signInWithGoogleAccount("google-id-1");
        Looping.until(() -> screen() == R.id.signErrorFragment, 10000);

        assertEquals("Sign in failed", ((TextView) activity.findViewById(eu.veltero.obdcon.R.id.title)).getText().toString());
        // a refused connection is no "no internet" case for the app (only an unknown host is)
        assertEquals("Unknown error", ((TextView) activity.findViewById(R.id.errorMsg)).getText().toString());
        click(R.id.okButton);
        assertEquals(R.id.signInOptionsFragment, screen());
        assertEquals("", Settings.getInstance().getToken(activity));
    }
}
