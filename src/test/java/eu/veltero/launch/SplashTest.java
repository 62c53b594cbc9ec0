/*
 * Tests start-up from the launcher intent. SplashActivity is built, and the test waits until it
 * starts another activity, then checks which one was chosen from the slides setting, a saved token
 * and the server's reply. Each test gets a new AccountServerStandIn whose url goes into the static
 * CoroutineUtils.serverUrl, so the app's account calls reach it and its requests and tokens can be
 * inspected; tearDown stops it. Two further tests cover a database unpacking failure, which shows
 * a toast and starts nothing, and a later screen built without start-up, which finishes and
 * restarts the splash.
 */
package eu.veltero.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.account.CoroutineUtils;
import app.account.network.DbInfo;
import app.license.response.LicenseResult;
import eu.veltero.MaxiElmApp;
import eu.veltero.core.Settings;
import eu.veltero.intro.SlidesActivity;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;
import eu.veltero.ui.launch.splash.SplashActivity;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start-up: the splash loads the app's resources and opens the first screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private AccountServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        // Set before any activity is built, so every request made during start-up goes to this
        // test's server.
        CoroutineUtils.serverUrl = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next setUp can start a fresh server.
        server.stop();
    }

    /** Starts the launcher activity and waits until it opens the next screen. */
    private Intent startApp() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves the manifest's launcher entry is SplashActivity, so the tests begin where a real
        // launch does.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity then removes
        // and returns it. The wait is given a limit of 20000.
        Looping.until(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartLandsOnTheSlidesAndFinishingThemOpensSignIn() {
        Intent slides = startApp();

        assertEquals(SlidesActivity.class.getName(), slides.getComponent().getClassName());
        // The splash adds the extra that makes the slides go on to SignInActivity when they
        // finish.
        assertTrue(slides.getBooleanExtra("key_open_sing_activity", false));
        assertTrue(MaxiElmApp.ready);
        // the databases were unpacked from the assets
        assertTrue(new File(app.getExternalFilesDir(null), "db/maxiElm.db").isFile());

        // Built from the intent the splash sent, so the extra carries over to the slides.
        SlidesActivity activity = Robolectric.buildActivity(SlidesActivity.class, slides).setup().get();
        activity.findViewById(R.id.skipButton).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(Settings.getInstance().isSlidesFinished(app));
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // nothing was sent: no account is saved
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void withTheSlidesFinishedAndNoAccountTheSplashOpensSignIn() {
        // Written before start-up; with no token saved, the splash skips the slides and opens
        // SignInActivity.
        Settings.getInstance().setSlidesFinished(app, true);

        assertEquals(SignInActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void withASavedTokenTheSplashChecksTheAccountAndOpensTheMainScreen() {
        // an account signed in on an earlier run: the server knows the token the app saved
        AccountServerStandIn.Account account = server.register("Jan Novak", "jan@example.invalid", "secret1");
        // Mapping "token-1" to the registered account lets the server accept the token. The two
        // settings below store the same username and token that a sign-in would have left.
        server.tokens.put("token-1", account);
        Settings.getInstance().setUsername(app, "jan@example.invalid");
        Settings.getInstance().setToken(app, "token-1");

        Intent main = startApp();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the server refuses the licence: the result says so, and no database info was fetched
        LicenseResult check = (LicenseResult) main.getSerializableExtra("key_check_account_result");
        assertEquals(LicenseResult.Status.LicenseIncorrect, check.status);
        assertNull((DbInfo) main.getSerializableExtra("key_db_info_result"));
        // The first recorded request is the account check; its path and token show that the saved
        // token was sent.
        Map<String, String> sent = server.requests.get(0);
        assertEquals("/profile/device_check_for_update/", sent.get("_path"));
        assertEquals("token-1", sent.get("token"));
    }

    @Test
    public void anErrorWhileLoadingShowsItsMessageAndClosesTheSplash() throws Exception {
        // a file stands where the database folder must be: the databases can't be unpacked
        assertTrue(new File(app.getExternalFilesDir(null), "db").createNewFile());

        // Built without startApp, because no next screen is expected; the wait ends when the
        // splash finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Looping.until(splash::isFinishing, 20000);

        assertEquals("Error: Failed to unpack libraries!", ShadowToast.getTextOfLatestToast());
        // The ready flag stays false when loading fails.
        assertFalse(MaxiElmApp.ready);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aScreenStartedBeforeTheStartUpRestartsTheSplash() {
        // the process was restarted on a later screen: nothing is loaded
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();

        // The screen closes itself at once instead of running without start-up.
        assertTrue(signIn.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Each flag is checked by its own bit, so the test fails if either one is missing from the
        // restart intent.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
