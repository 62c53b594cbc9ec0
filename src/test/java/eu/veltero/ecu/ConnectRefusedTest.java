/*
 * Checks the failure screen that MainActivity's ECU host fragment shows when a connect is refused
 * before any ECU answers. One test plants a saved OBD-II favourite and opens it from the
 * favourites list. The other reaches the demo engine ECU and retries through Wi-Fi on a wrong
 * port, Bluetooth off, Bluetooth on without a chosen device, and USB, changing only the settings
 * between tries. Each case is read through error, which first requires the host's child to be
 * EcuConnectFailedFragment.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import app.lanvira.FavouriteCarsManager;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Connects that are refused: an OBD-II car without the OBD-II licence, and each adapter type when its adapter is missing. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRefusedTest {
    private AccountServerStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
        activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
    }

    @After
    public void tearDown() {
        EcuScreens.stop(server);
    }

    /**
     * Fails the test unless the connect ended on the failure screen, then returns the message that
     * screen shows.
     */
    private static String error(EcuFragment host) {
        assertEquals(EcuConnectFailedFragment.class, EcuScreens.child(host).getClass());
        return EcuScreens.text(EcuScreens.child(host).requireView(), R.id.errorTextView);
    }

    /**
     * Try again reuses whatever Settings hold at that moment, so each case changes the settings
     * first and then calls this. connected waits for the connect screen to be replaced again.
     */
    private static EcuFragment retry(MainActivity activity, EcuFragment host) {
        EcuScreens.click(EcuScreens.child(host).requireView(), R.id.tryAgainButton);
        return EcuScreens.connected(activity);
    }

    @Test
    public void anObdCarSavedEarlierIsRefusedWithoutTheObdLicence() {
        // a favourite saved while the OBD-II licence was held (CAN 11 bit, the demo car's protocol)
        EcuInfo can = EcuDb.getInstance().getAvailableEcus(Manufacturer.getObdII()).get(6);
        FavouriteCarsManager.getInstance().favouriteCars.add(new SavedCar(0, "Old car", can, ""));
        // save writes the added car out before the menu's favourites screen is opened.
        FavouriteCarsManager.getInstance().save();

        EcuScreens.click(EcuScreens.backToMenu(activity), R.id.favouriteButton);
        RecyclerView rows = EcuScreens.shown(activity, FavouriteCarsFragment.class).requireView().findViewById(R.id.listView);
        // Called only for its wait until the row is laid out, so that getChildAt(0) below finds
        // it.
        EcuScreens.rows(rows, R.id.nameTextView);
        EcuScreens.click(rows.getChildAt(0), R.id.backgroundView);
        EcuFragment host = EcuScreens.connected(activity);
        assertEquals("Failed license", error(host));
    }

    @Test
    public void eachAdapterTypeReportsItsMissingAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        EcuScreens.openEcuList(activity, 0);
        // a port where no adapter answers
        Settings.getInstance().setWifiPort(context, EcuScreens.WIFI_PORT + 1);
        // Wi-Fi stays the connection type set in setUp; only the port is moved off WIFI_PORT.
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");
        assertEquals("Wifi no wifi interface found", error(host));

        // Bluetooth off: the system is asked to turn it on
        Settings.getInstance().setConnectionType(context, Settings.ConnectionType.Bluetooth);
        host = retry(activity, host);
        assertEquals("Turn on bt", error(host));
        // The turn-on request is read as the next activity started on the application.
        Intent enable = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        // Bluetooth on, but no adapter chosen in the settings
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With the shadowed default adapter now enabled, the next try gets past the turn-on step
        // to the missing device choice.
        host = retry(activity, host);
        assertEquals("Connection not set", error(host));

        // USB without an FTDI adapter attached
        Settings.getInstance().setConnectionType(context, Settings.ConnectionType.Usb);
        // The type is changed while the host still shows the Bluetooth failure, and the retry
        // picks it up.
        host = retry(activity, host);
        assertEquals("Ftdi no available devices", error(host));
    }
}
