/*
 * Puts a LicenseResult into the sign-in's main intent under key_check_account_result, opens the
 * menu, and checks the questions shown as child fragments of the fragment tagged menu_tag.
 * openWith stores an interface serial first; the assign test then expects that serial on the
 * server's first account. The tests follow yes and no to the assignment question through the
 * server's recorded accounts and requests. A third test checks that with both flags set the
 * outdated dialog is shown alone.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ecu.simulation.AssignDialog;
import app.license.response.LicenseResult;
import app.license.ui.LicenseDialogFragment;
import app.license.ui.OutdatedDialog;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The questions the menu asks at start from the account check's answer in its extras: "interface
 * not assigned" (the server's answer when the saved interface belongs to no account) and "app
 * outdated". The stand-ins refuse the licence, so the check never answers either here: the extras
 * carry the answer the sign-in would pass on; the licence stays refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest extends MainScreenTestBase {
    /**
     * Serial saved on the device; the assign test waits for it to appear on the server's first
     * account.
     */
    private static final String SERIAL = "VLT-0000042";

    /**
     * The two booleans fill the outdated and not-assigned positions of the result; status, message
     * and the empty string stay the same in every test.
     */
    private void openWith(boolean outdated, boolean notAssigned) {
        Settings.getInstance().setVelteroInterfaceSerial(RuntimeEnvironment.getApplication(), SERIAL);
        mainIntent.putExtra("key_check_account_result", new LicenseResult(LicenseResult.Status.Success,
                LocalizedString.connectionFailed_interfaceNotAssigned, outdated, "", notAssigned));
        openMain();
    }

    /**
     * Searches the menu fragment's child fragments; if no fragment carries the menu_tag tag, the
     * call on null throws.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("menu_tag").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    /**
     * True if any recorded request has assign_interface_to_client set to the string True.
     */
    private boolean assignRequested() {
        return server.requests.stream().anyMatch(r -> "True".equals(r.get("assign_interface_to_client")));
    }

    @Test
    public void unassignedInterfaceIsAssignedToTheAccount() {
        openWith(false, true);
        AssignDialog assign = dialog(AssignDialog.class);
        assertNotNull("assignment question", assign);
        // The licence dialog is still added underneath the assignment question.
        assertNotNull(dialog(LicenseDialogFragment.class));
        assign.requireView().findViewById(R.id.yesButton).performClick();
        // the server records the request before it assigns: wait for the assignment itself
        Looping.until(() -> SERIAL.equals(server.accounts.get(0).serial), 10000);
        // Once the assignment is done, the serial saved on the device is cleared too.
        assertNull(Settings.getInstance().getVelteroInterfaceSerial(activity));
        assertNull(dialog(AssignDialog.class));
    }

    @Test
    public void declinedAssignmentForgetsTheSerial() {
        openWith(false, true);
        dialog(AssignDialog.class).requireView().findViewById(R.id.noButton).performClick();
        Looping.run(300);
        // Declining clears the serial as well, without sending the assign request or changing the
        // account.
        assertNull(Settings.getInstance().getVelteroInterfaceSerial(activity));
        assertNull(dialog(AssignDialog.class));
        assertTrue(!assignRequested() && server.accounts.get(0).serial == null);
    }

    @Test
    public void outdatedAppOffersTheStoreFirst() {
        openWith(true, true);
        OutdatedDialog outdated = dialog(OutdatedDialog.class);
        assertNotNull("outdated-version dialog", outdated);
        // With both flags set, only the outdated dialog is added. OK starts a Play Store intent
        // for the app's details page, and cancel removes the dialog.
        assertNull("one question at a time", dialog(AssignDialog.class));
        outdated.requireView().findViewById(R.id.okButton).performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        outdated.requireView().findViewById(R.id.cancelButton).performClick();
        Looping.run(100);
        assertNull(dialog(OutdatedDialog.class));
    }
}
