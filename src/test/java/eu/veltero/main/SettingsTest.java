/*
 * Opens settings from the main menu and drives its connection list, unit radio buttons and adapter
 * test. Robolectric shadows supply the bonded Bluetooth device, the adapter's on/off state and the
 * USB host feature. pick() finds a type's row by its index in the view model's
 * availableConnectionTypes, so the list must already be bound to that list. Dialogs are looked up
 * among the settings fragment's child fragments, where null means none is added. Each test reads
 * the outcome back through Settings, a toast or the message box text.
 */
package eu.veltero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.dialog.BtDeviceSelectFragment;
import app.connection.dialog.WifiSettingsDialog;
import app.core.TextResources;
import app.ecu.simulation.MessageBoxDialog;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.settings.SettingsFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Settings (behind the licence dialog): connection types with their adapters, units, the adapter test. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MainScreenTestBase {
    /**
     * Hardware address of the single bonded device, expected back as the stored Bluetooth address.
     */
    private static final String ADAPTER = "00:1D:A5:68:98:8B";
    private SettingsFragment settings;

    /**
     * Leaves settings in the main container; the cast fails if the settings button opens anything
     * else.
     */
    private void openSettings() {
        openMain();
        activity.findViewById(R.id.settingsButton).performClick();
        Looping.run(300);
        settings = (SettingsFragment) shown();
    }

    /**
     * Finds the row position by type rather than a fixed index, because availableConnectionTypes
     * changes with the USB host feature. The view holder is null if that row is not laid out.
     */
    private void pick(Settings.ConnectionType type) {
        RecyclerView list = activity.findViewById(R.id.connectionListView);
        int position = settings.viewModel.availableConnectionTypes.indexOf(type);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Looping.run(300);
    }

    /**
     * Returns the first added child fragment of the given type, or null. The tests use this to
     * tell a closed dialog from an open one.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment f : settings.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    /**
     * Waits up to 15 seconds because the adapter test runs before the box appears, then reads the
     * content view through the obdcon module's R.
     */
    private String messageBox() {
        Looping.until(() -> dialog(MessageBoxDialog.class) != null, 15000);
        return ((TextView) dialog(MessageBoxDialog.class).requireView().findViewById(eu.veltero.obdcon.R.id.content))
                .getText().toString();
    }

    /**
     * Registers one bonded device named OBDII at ADAPTER and turns the default adapter on; a test
     * that needs it off switches it afterwards.
     */
    private void bondedAdapter() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADAPTER);
        shadowOf(device).setName("OBDII");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Types address and port into the dialog's fields and presses save; a rejected value leaves
     * the dialog open.
     */
    private void saveWifi(WifiSettingsDialog wifi, String address, String port) {
        wifi.ipAddressInput.setText(address);
        wifi.portInput.setText(port);
        wifi.requireView().findViewById(R.id.saveButton).performClick();
        Looping.run(100);
    }

    @Test
    public void wifiTakesACustomAddressAndRefusesAWrongOne() {
        openSettings();
        pick(Settings.ConnectionType.Wifi);
        WifiSettingsDialog wifi = dialog(WifiSettingsDialog.class);
        assertNotNull("Wi-Fi dialog", wifi);
        ((RadioButton) wifi.requireView().findViewById(R.id.defaultElm327RadioButton)).performClick();
        // The default ELM327 choice fills a fixed address and locks the field; only the custom
        // choice unlocks it.
        assertEquals("192.168.0.10", wifi.ipAddressInput.getText().toString());
        assertFalse(wifi.ipAddressInput.isEnabled());
        ((RadioButton) wifi.requireView().findViewById(R.id.customWifiRadioButton)).performClick();
        assertTrue(wifi.ipAddressInput.isEnabled());

        // 70000 is above 65535, the highest TCP port, and is refused; a three-part address is
        // refused too. Both leave the dialog open and keep the stored address at its earlier
        // value.
        saveWifi(wifi, "203.0.113.7", "70000");
        assertEquals("Invalid port", ShadowToast.getTextOfLatestToast());
        saveWifi(wifi, "203.0.113", "35000");
        assertEquals("Invalid ip address", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(WifiSettingsDialog.class));
        assertEquals("10.10.100.254", Settings.getInstance().getWifiIpAddress(activity));

        // A valid pair closes the dialog and stores the address, the port and the Wi-Fi connection
        // type together.
        saveWifi(wifi, "203.0.113.7", "35001");
        assertNull(dialog(WifiSettingsDialog.class));
        assertEquals("203.0.113.7", Settings.getInstance().getWifiIpAddress(activity));
        assertEquals(35001, Settings.getInstance().getWifiPort(activity));
        assertEquals(Settings.ConnectionType.Wifi, Settings.getInstance().getConnectionType(activity));
    }

    @Test
    public void bluetoothPickerAsksToTurnItOnThenListsTheBondedAdapters() {
        bondedAdapter();
        // With Bluetooth off, the picker shows the turn-on message, and OK asks the system to
        // enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openSettings();
        pick(Settings.ConnectionType.Bluetooth);
        BtDeviceSelectFragment picker = dialog(BtDeviceSelectFragment.class);
        assertEquals(View.VISIBLE, picker.errorContainer.getVisibility());
        assertEquals(TextResources.getString(LocalizedString.settings_turnOnBt), picker.errorMessage.getText().toString());
        picker.okButton.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The result is delivered by hand after the adapter is switched on; the picker then shows
        // the device list instead of the error.
        picker.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, picker.listContainer.getVisibility());
        RecyclerView devices = picker.requireView().findViewById(R.id.deviceList);
        Looping.run(100);
        View row = devices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("OBDII", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // Choosing the row stores its address, closes the picker and sets the Bluetooth connection
        // type.
        row.performClick();
        Looping.run(100);
        assertEquals(ADAPTER, Settings.getInstance().getBtAddress(activity));
        assertNull(dialog(BtDeviceSelectFragment.class));
        assertEquals(Settings.ConnectionType.Bluetooth, Settings.getInstance().getConnectionType(activity));
    }

    @Test
    public void adapterTestReportsItsVerdict() {
        bondedAdapter();
        // The bonded, enabled device is stored as the Bluetooth address before settings open, and
        // the adapter test reports it compatible.
        Settings.getInstance().setBtAddress(RuntimeEnvironment.getApplication(), ADAPTER);
        openSettings();
        activity.findViewById(R.id.compatibilityTestButton).performClick();
        assertEquals(TextResources.getString(LocalizedString.elm327Test_isCompatible), messageBox());

        // an address where no adapter answers
        dialog(MessageBoxDialog.class).dismiss();
        // The address is stored first, so the dialog that pick() opens can be dismissed without
        // saving, and the second run of the adapter test uses that address.
        Settings.getInstance().setWifiIpAddress(activity, "203.0.113.7");
        pick(Settings.ConnectionType.Wifi);
        dialog(WifiSettingsDialog.class).dismiss();
        Looping.run(100);
        activity.findViewById(R.id.compatibilityTestButton).performClick();
        assertEquals(TextResources.getString(LocalizedString.connectTask_wifi_noWifiInterfaceFound), messageBox());
    }

    @Test
    public void unitsAreStoredUsbNeedsAHostAndSimulationHasNoAdapterTest() {
        // The USB host feature is off before settings open, so Usb is left out of the connection
        // list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, false);
        openSettings();
        assertFalse(settings.viewModel.availableConnectionTypes.contains(Settings.ConnectionType.Usb));
        assertTrue(((RadioButton) activity.findViewById(R.id.metricUnitsRadioButton)).isChecked());
        ((RadioButton) activity.findViewById(R.id.imperialUnitsRadioButton)).performClick();
        // Picking imperial stores it at once, with no save step.
        assertEquals(Settings.UnitsType.Imperial, Settings.getInstance().getUnitsType(activity));

        // the next visit, on a phone that is a USB host
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        // Going back to the menu and opening settings again builds a fresh settings fragment,
        // which now offers Usb and shows the stored imperial choice.
        activity.onBackPressed();
        Looping.run(200);
        activity.findViewById(R.id.settingsButton).performClick();
        Looping.run(300);
        settings = (SettingsFragment) shown();
        pick(Settings.ConnectionType.Usb);
        assertEquals(Settings.ConnectionType.Usb, Settings.getInstance().getConnectionType(activity));
        assertTrue(((RadioButton) activity.findViewById(R.id.imperialUnitsRadioButton)).isChecked());

        // Simulation opens no Wi-Fi dialog, and the adapter test answers with the
        // not-available-in-simulation toast.
        pick(Settings.ConnectionType.Simulation);
        assertEquals(Settings.ConnectionType.Simulation, Settings.getInstance().getConnectionType(activity));
        assertNull(dialog(WifiSettingsDialog.class));
        activity.findViewById(R.id.compatibilityTestButton).performClick();
        assertEquals(TextResources.getString(LocalizedString.ecu_notAvailableInSimulation), ShadowToast.getTextOfLatestToast());
    }
}
