/*
 * Tests that ending the session revokes the token on the server and clears the stored token, user
 * name, version and licence. It also tests that a token the server dropped yields no short login
 * token. A fresh Service signs in before each test and is stopped after it.
 */
package eu.veltero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.license.response.LicenseVerification;
import app.repository.Outcome;

import eu.veltero.core.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My account's logout and short login token, beyond what main/MyAccountTest shows on the screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Service app;

    @Before
    public void start() throws Exception {
        app = new Service();
        app.signedIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void logoutEndsTheTokenAndForgetsTheAccountAndItsLicence() {
        String token = Settings.getInstance().getToken(context);
        // the licence check stores what the server answered, refused or not
        app.ds.getCurrentAdapter();
        // The licence is non-empty before shutdown, so the empty check at the end proves that
        // shutdown cleared it.
        assertFalse(app.ds.getLicenseManager().getActiveLicense().isEmpty());

        Outcome<Void> out = Service.await(app.ds.shutdown());

        assertTrue(out.message, out.success);
        // The last logged request carries the old token, so shutdown sent it to the server before
        // forgetting it.
        assertEquals(token, app.server.requests.get(app.server.requests.size() - 1).get("token"));
        assertFalse(app.server.tokens.containsKey(token));
        assertFalse(app.ds.isConnected());
        assertEquals("", app.ds.getVersion());
        assertEquals("", Settings.getInstance().getToken(context));
        assertEquals("", Settings.getInstance().getUsername(context));
        assertTrue(app.ds.getLicenseManager().getActiveLicense().isEmpty());
    }

    @Test
    public void aTokenTheServerDroppedGivesNoShortLoginToken() {
        app.server.tokens.clear();

        LicenseVerification answer = Service.await(app.ds.listAdapters());

        assertEquals(LicenseVerification.Outcome.LoggedOut, answer.outcome);
        assertEquals("", answer.details);
        // Index 1 is the request right after the one made by the sign-in in start().
        assertEquals("/profile/token_for_url_login/", app.server.requests.get(1).get("_path"));
    }
}
