package eu.veltero.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.account.CoroutineUtils;

import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.testing.NewProcess;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * What the user has before the main screen: the account server stand-in with one account, the
 * splash's loading task, and a sign-in on the sign-in screen, which opens MainActivity with the
 * licence result and database info extras (the stand-ins refuse the licence).
 */
public abstract class MainScreenTestBase {
    protected static final String EMAIL = "jan@example.com";
    protected AccountServerStandIn server;
    protected Intent mainIntent;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void signIn() throws Exception {
        server = new AccountServerStandIn();
        CoroutineUtils.serverUrl = server.url();
        server.register("Jan", EMAIL, "secret");
        AppStart.load();
        beforeSignIn();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.noButton).performClick();
        Looping.run(50);
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText(EMAIL);
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("secret");
        signIn.findViewById(R.id.submitButton).performClick();
        Looping.until(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null, 20000);
        mainIntent = Shadows.shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
    }

    /** What a test's device holds besides a fresh install, put in place after the first start. */
    protected void beforeSignIn() throws Exception {
    }

    @After
    public void stopServer() {
        try {
            if (controller != null) controller.pause().stop().destroy();
        } finally {
            NewProcess.reset();
            server.stop();
        }
    }

    /** Opens the main screen as the sign-in screen starts it and lets it settle. */
    protected MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        activity = controller.get();
        Looping.run(300);
        return activity;
    }

    /** The fragment shown in the main container. */
    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }
}
