/*
 * Tests the licence check the service makes against the account server that Service sets up, which
 * answers without granting a licence. Each test builds a fresh Service and stops it afterwards.
 * checks() keeps only the logged requests to the update-check path, in the order they were sent,
 * so the tests can count the tries and read the fields of each one.
 */
package eu.veltero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.TextResources;
import app.license.response.LicenseResult;
import app.license.storage.LicenseState;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.stubs.AccountServerStandIn;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and licence check (device_check_for_update): the stand-in never grants a licence. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    private Service app;

    @Before
    public void start() throws Exception {
        app = new Service();
    }

    @After
    public void stop() {
        app.stop();
    }

    private List<Map<String, String>> checks() {
        return app.server.requests.stream()
                .filter(r -> r.get("_path").equals("/profile/device_check_for_update/")).collect(Collectors.toList());
    }

    @Test
    public void theLicenceCheckIsRefusedAfterFourTriesAndTheAccountStays() {
        app.signedIn();
        // The token is read before the check so it can be compared with the one the first request
        // carried.
        String token = Settings.getInstance().getToken(RuntimeEnvironment.getApplication());

        // what the sign-in screen does once signed in
        LicenseResult check = Service.await(app.ds.getSelectedAdapter());

        assertEquals(LicenseResult.Status.LicenseIncorrect, check.status);
        assertEquals(TextResources.getString(LocalizedString.network_licenseNotReady), check.message);
        assertEquals(LicenseState.NoLicense, app.ds.getLicenseManager().getLicenseState());
        assertFalse(app.ds.isSimulated());
        // still signed in: a refused licence is no logout
        assertTrue(app.ds.isConnected());
        // asked four times, the later tries saying that the licence received was not correct
        List<Map<String, String>> checks = checks();
        // The refused check is retried until four requests have gone out. Only the tries after the
        // first carry licence_not_correct, as the first and fourth show.
        assertEquals(4, checks.size());
        assertEquals(token, checks.get(0).get("token"));
        assertFalse(checks.get(0).containsKey("licence_not_correct"));
        assertEquals("true", checks.get(3).get("licence_not_correct"));
    }

    @Test
    public void theInterfaceSerialGoesAlongAndIsAssignedOnlyWhenAsked() {
        AccountServerStandIn.Account account = app.signedIn();

        LicenseResult found = app.ds.findAdapter("VLT-0000042");
        assertEquals(LicenseResult.Status.LicenseIncorrect, found.status);
        // The plain lookup sends the serial but not the assign field, and the account's serial
        // stays unset.
        assertEquals("VLT-0000042", checks().get(0).get("hardware_serial"));
        assertFalse(checks().get(0).containsKey("assign_interface_to_client"));
        assertNull(account.serial);

        // the menu's "assign this interface" dialog, confirmed
        LicenseResult assigned = Service.await(app.ds.scanAdapters("VLT-0000042"));
        assertEquals(LicenseResult.Status.LicenseIncorrect, assigned.status);
        // Index 4 is the first request of the assigning call, after the four tries the lookup made
        // above. This matches the count the first test shows for a refused licence.
        assertEquals("True", checks().get(4).get("assign_interface_to_client"));
        assertEquals("VLT-0000042", account.serial);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsTheAppOut() {
        app.signedIn();
        app.server.tokens.clear();

        // getCurrentAdapter returns its result directly, with no task to wait for.
        LicenseResult check = app.ds.getCurrentAdapter();

        assertEquals(LicenseResult.Status.LoggedOut, check.status);
        assertEquals(TextResources.getString(LocalizedString.network_forcedLogout), check.message);
        assertFalse(app.ds.isConnected());
        assertEquals("", Settings.getInstance().getToken(RuntimeEnvironment.getApplication()));
        // A single check was sent, so a dropped token ends the tries at once instead of retrying.
        assertEquals(1, checks().size());
    }
}
