/*
 * Tests the licence dialog on the main screen when the server refuses the licence: its title and
 * buttons, logout, repeated refreshes, the client panel link and back. licenseDialog searches the
 * child fragments of the "menu_tag" fragment, and nextActivity takes the next intent started from
 * the application. Logout and a second refused refresh each finish the activity, clear the saved
 * token and open SignInActivity. The client panel button starts an ACTION_VIEW for an https
 * address, and back on the dialog finishes the activity.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.TextResources;
import app.license.ui.LicenseDialogFragment;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.launch.account.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The licence gate on the main screen: the stand-ins always refuse the licence. */
@RunWith(RobolectricTestRunner.class)
public class LicenseDialogTest extends MainScreenTestBase {

    private LicenseDialogFragment licenseDialog() {
        // If no fragment has this tag, the loop below throws a NullPointerException instead of
        // returning null.
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("menu_tag");
        for (Fragment f : menu.getChildFragmentManager().getFragments()) {
            if (f instanceof LicenseDialogFragment) return (LicenseDialogFragment) f;
        }
        return null;
    }

    private Intent nextActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void refusedLicenceShowsDialogAndLogoutReachesSignIn() {
        openMain();
        LicenseDialogFragment dialog = licenseDialog();
        assertNotNull("licence dialog shown", dialog);
        View view = dialog.requireView();
        assertEquals(TextResources.getString(LocalizedString.noLicense_title),
                ((TextView) view.findViewById(R.id.titleTextView)).getText().toString());
        // Without a licence there is no OK; the dialog offers refresh and the client panel
        // instead.
        assertEquals(View.GONE, view.findViewById(R.id.okButton).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.refreshButton).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.clientPanelButton).getVisibility());
        // behind the dialog, OBD is drawn in demo mode
        assertTrue(((CustomButton) activity.findViewById(R.id.obdButton)).demoEnabled);

        view.findViewById(R.id.logoutButton).performClick();
        Looping.until(activity::isFinishing, 10000);
        assertEquals(SignInActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("", Settings.getInstance().getToken(activity));
        // Logout also removes the token on the server side, so its token map is empty.
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void twoRefusedRefreshesLogOut() {
        openMain();
        View view = licenseDialog().requireView();
        view.findViewById(R.id.refreshButton).performClick();
        // The refresh button is disabled during the check, so being enabled again means the first
        // refusal was handled.
        Looping.until(() -> view.findViewById(R.id.refreshButton).isEnabled(), 10000);
        // the licence is still refused: the dialog stays and the account too
        assertFalse(activity.isFinishing());
        assertNotNull(licenseDialog());
        // A second refused refresh logs the account out.
        view.findViewById(R.id.refreshButton).performClick();
        Looping.until(activity::isFinishing, 10000);
        assertEquals(TextResources.getString(LocalizedString.account_authorization_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(SignInActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("", Settings.getInstance().getToken(activity));
    }

    @Test
    public void clientPanelOpensBrowserAndBackFinishes() {
        openMain();
        LicenseDialogFragment dialog = licenseDialog();
        dialog.requireView().findViewById(R.id.clientPanelButton).performClick();
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked; the message shows the full address if it fails.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://"));
        // Back on the dialog closes the whole main screen, not just the dialog.
        dialog.requireDialog().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
