/*
 * Opens My account from the main menu after the base sign-in and checks what it shows and does
 * against AccountServerStandIn. The logout tests wait for the activity to finish, then compare the
 * stored token and the server's token map, with the server running and with it stopped. The client
 * panel test inspects the browser intent and the last request the server recorded. The last test
 * walks the debug licence form: prefilled fields, save, clear and the privacy reset.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import eu.veltero.core.Settings;
import eu.veltero.core.account.license.PhoneId;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.debug.EnterLicenseFragment;
import eu.veltero.ui.launch.account.SignInActivity;
import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** My account (behind the licence dialog): the saved e-mail, logout, client panel, the debug licence screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends MainScreenTestBase {

    /**
     * Clicks the menu item and lets the fragment transaction settle; the cast fails at once if
     * anything but MyAccountFragment ends up in the main container.
     */
    private MyAccountFragment openMyAccount() {
        openMain();
        activity.findViewById(R.id.myAccountButton).performClick();
        Looping.run(200);
        return (MyAccountFragment) shown();
    }

    /**
     * Reads a TextView's text as a String for equality checks.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEmailAndLogsOutToSignIn() {
        openMyAccount();
        assertEquals(EMAIL, text(R.id.username));
        activity.findViewById(R.id.logoutButton).performClick();
        // Logout finishes asynchronously, so the test polls for up to 10 seconds. A successful
        // logout leaves the stored token as the empty string and removes it from the server's
        // token map.
        Looping.until(activity::isFinishing, 10000);
        assertEquals(SignInActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Settings.getInstance().getToken(activity));
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void logoutWithoutServerLeavesButKeepsTheToken() {
        openMyAccount();
        // The token is read before the server stops, so the failed logout can be shown to leave it
        // unchanged.
        String token = Settings.getInstance().getToken(activity);
        server.stop();
        activity.findViewById(R.id.logoutButton).performClick();
        // The longer wait leaves room for the request to the stopped server to fail before the
        // activity leaves for sign-in.
        Looping.until(activity::isFinishing, 15000);
        assertEquals(SignInActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(token, Settings.getInstance().getToken(activity));
    }

    @Test
    public void clientPanelOpensThePortalWithAShortToken() {
        openMyAccount();
        activity.findViewById(R.id.clientPanelButton).performClick();
        // The portal URL depends on a server call, so the test waits for a started activity
        // instead of a fixed time.
        Looping.until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL must end in a segment of exactly eight lowercase hex digits or hyphens. The last
        // recorded request must be the token_for_url_login path.
        assertTrue(browser.getDataString(), browser.getDataString()
                .matches("https://portal\\.example/profile/login_second_step_in_device_browser/[0-9a-f-]{8}/"));
        assertEquals("/profile/token_for_url_login/", server.requests.get(server.requests.size() - 1).get("_path"));
    }

    @Test
    public void debugLicenceScreenShowsTheStoredLicenceAndStaysRefused() {
        openMyAccount();
        activity.findViewById(R.id.licenseButton).performClick();
        Looping.run(200);
        assertTrue(shown() instanceof EnterLicenseFragment);
        // The form opens prefilled with the signed-in account's name and e-mail and with the first
        // part of the phone id.
        assertEquals("Jan", ((EditText) activity.findViewById(R.id.nameEditText)).getText().toString());
        assertEquals(EMAIL, ((EditText) activity.findViewById(R.id.emailEditText)).getText().toString());
        assertEquals(PhoneId.get().getFirst(), text(R.id.idFirstText));

        // This button fills the name with Test and leaves the first key empty; saving then still
        // reports NoLicense.
        activity.findViewById(R.id.miloszButton).performClick();
        assertEquals("Test", ((EditText) activity.findViewById(R.id.nameEditText)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.key1EditText)).getText().toString());
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("License state: NoLicense", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.clearButton).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.nameEditText)).getText().toString());

        // Marking the slides finished first lets the check show that clearing privacy settings
        // resets that flag.
        Settings.getInstance().setSlidesFinished(activity, true);
        activity.findViewById(R.id.clearPrivacySettings).performClick();
        assertEquals("Privacy settings cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(false, Settings.getInstance().isSlidesFinished(activity));
    }
}
