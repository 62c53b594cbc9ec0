/*
 * Builds a diagnostic Connection and wraps the outcome in a ConnectionJob that holds two flags, a
 * localized message and the connection. createConnection either makes a demo connection from the
 * library's read and write functions, or calls openConnection and then activateInterface.
 * openConnection picks a transport from the saved connection type, and activateInterface looks for
 * the interface on that transport. When the interface asks for activation, fetchActivationKey gets
 * a license result for the interface serial from local storage and decodes its token into a key
 * for a second findInterface. Errors travel up as TextException or DatabaseException, and
 * createConnection turns them into failed jobs after closing any opened connection.
 */
package app.connection3;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import app.account.CoroutineUtils;
import app.core.DatabaseException;
import app.core.TextException;
import app.core.TextResources;
import app.license.response.LicenseResult;
import app.repository.RepositoryManager;
import app.task.ConnectionJob;

import eu.veltero.core.LibraryManager;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.utils.LicenseDecoder;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;

public final class ConnectionFactory {

    /**
     *
     * @return connection result job
     */
    public static ConnectionJob createConnection(Context context, boolean demo, boolean isIsiRequested) {
        Logger.addLog(Logger.Tag.App, "CreateConnection...");

        Connection connection = null;
        // Demo mode skips the transport and license steps. findInterface is still called once with
        // an empty key, and its status is not checked, so any demo connection that was created is
        // reported as a success.
        if (demo) {
            connection = Connection.createDemo(
                    LibraryManager.getDemoWriteFunction(),
                    LibraryManager.getDemoReadFunction()
            );
            // A null demo connection gives a failed job with the generic connect message and both
            // flags false.
            if (connection == null) {
                String message = TextResources.getString(LocalizedString.connectTask_failedToConnectWithInterface);
                return new ConnectionJob(false, false, message, null);
            }
            connection.findInterface("", new Connection.ObdInterfaceInfo());
            return new ConnectionJob(true, false, null, connection);
        }

        // The try covers both opening and activation, so a connection that opened but then failed
        // activation is closed on every handled error path.
        try {
            connection = openConnection(context);
            if (connection == null) {
                Logger.addLog(Logger.Tag.App, "Connection not found");
                throw new TextException(LocalizedString.connectTask_failedToConnectWithInterface);
            }

            activateInterface(context, connection, isIsiRequested);

        } catch (TextException err) {
            // connection is still null here when openConnection threw, so only a connection that
            // was actually opened is closed.
            if (connection != null) {
                connection.close();
            }

            // The exception carries only a LocalizedString key, and it is resolved to display text
            // here for the job.
            String message = TextResources.getString(err.text);

            return new ConnectionJob(false, false, message, null);

        } catch (DatabaseException err) {

            // DatabaseException can only come from activateInterface, which runs after
            // openConnection returned a non-null connection, so connection is set here. This is
            // the only path that sets the job's second flag to true.
            connection.close();

            String message = TextResources.getString(LocalizedString.connectionFailed_interfaceNotAssigned);
            return new ConnectionJob(false, true, message, null);
        }

        // On success the job holds the open, activated connection and no message.
        return new ConnectionJob(true, false, null, connection);
    }

    /**
     *
     * @param connection connected connection
     * @throws TextException if fails
     */
    public static void activateInterface(Context context, Connection connection,
                                          boolean isIsiRequested)
            throws TextException, DatabaseException {

        Logger.addLog(Logger.Tag.App, "findingInterface...");
        Connection.ObdInterfaceInfo interfaceInfo = new Connection.ObdInterfaceInfo();
        // The first probe uses an empty key. Any status other than OBDII_ACTIVATION_NEEDED skips
        // the license lookup and goes straight to the OK check at the end.
        Connection.Status status = connection.findInterface("", interfaceInfo);

        if (status == Connection.Status.OBDII_ACTIVATION_NEEDED) {

            // An activation request on a Wi-Fi connection type fails at once with its own message,
            // before any key is fetched.
            if (Settings.getInstance().getConnectionType(context) == Settings.ConnectionType.Wifi) {
                throw new TextException(LocalizedString.connectionFailed_failedToActivateWifiInterface);
            }

            // Only this branch reaches license storage, so it is the only route by which
            // DatabaseException leaves this method.
            String key = fetchActivationKey(interfaceInfo, isIsiRequested);

            Logger.addLog(Logger.Tag.App, "findingInterface with key...");
            status = connection.findInterface(key, interfaceInfo);

            // retry without key when activation is still reported as needed
            if (status == Connection.Status.OBDII_ACTIVATION_NEEDED) {
                status = connection.findInterface("", interfaceInfo);
            }

        } else if (!interfaceInfo.velteroSerial.isEmpty()) {
            // The serial is saved to settings only when no activation was needed and the serial is
            // non-empty. After an activation attempt it is not stored.
            Settings.getInstance().setVelteroInterfaceSerial(
                    context,
                    interfaceInfo.velteroSerial
            );
        }

        // OK returns normally. A status that still asks for activation after the key and the retry
        // gives the activation-failed message, and any other status gives the generic connect
        // failure.
        if (status != Connection.Status.OK) {
            if (status == Connection.Status.OBDII_ACTIVATION_NEEDED) {
                Logger.addError(Logger.Tag.App, "Failed to find interface: failedToActivate");
                throw new TextException(LocalizedString.connectionFailed_failedToActivateInterface);
            } else {
                Logger.addLog(Logger.Tag.App, "Failed to find interface: failedToConnect");
                throw new TextException(LocalizedString.connectTask_failedToConnectWithInterface);
            }
        }
    }

    /**
     *
     * @param interfaceInfo valid serial
     * @return secret key decoded
     */
    private static String fetchActivationKey(Connection.ObdInterfaceInfo interfaceInfo, boolean isIsiRequested)
            throws TextException, DatabaseException {

        Logger.addLog(Logger.Tag.Debug, "fetchActivationKey... ");

        String velteroIfaceSerial = interfaceInfo.velteroSerial;
        // One trailing carriage return is dropped before the lookup, so a reported "ABC\r" is
        // looked up as "ABC".
        if (velteroIfaceSerial.endsWith("\r")) {
            velteroIfaceSerial = velteroIfaceSerial.substring(0, velteroIfaceSerial.length() - 1);
        }
        LicenseResult result = RepositoryManager.getInstance()
                .localStorage.createAdapter(velteroIfaceSerial, isIsiRequested);

        // Expiry is checked before the success flag. An expired result therefore raises
        // DatabaseException, which createConnection reports with the not-assigned message,
        // whatever isSuccess would return.
        if (result.expired) {
            throw new DatabaseException();
        }

        if (!result.isSuccess()) {
            throw new TextException(LocalizedString.connectionFailed_failedToActivateInterface);
        }

        String key;
        // Any exception from decoding, checked or not, is logged and turned into the same
        // activation-failed TextException, so callers see one failure type.
        try {
            Logger.addLog(Logger.Tag.Debug, "Decoding... ");
            LicenseDecoder decoder = new LicenseDecoder();
            key = decoder.decodeObdii(result.token);
            Logger.addLog(Logger.Tag.Debug, "Key decoded");
        } catch (Exception ex) {
            Logger.addError(Logger.Tag.App, "Failed to parse license secretKey", ex);
            throw new TextException(LocalizedString.connectionFailed_failedToActivateInterface);
        }

        return key;
    }

    /**
     *
     * @param context to read settings
     * @return new connection or error
     */
    public static Connection openConnection(Context context)
            throws TextException {
        Logger.addLog(Logger.Tag.App, "initConnection...");

        // connection type ordinals: 0 wifi, 1 bluetooth, 2 FTDI, 3 simulated
        switch (Settings.getInstance().getConnectionType(context).ordinal()) {
            // The simulated type throws an unchecked RuntimeException, not a TextException.
            // createConnection does not catch it, so it reaches createConnection's caller.
            case 3:
                throw new RuntimeException("Invalid state, cannot create simulated connection");
            case 0: {
                String deviceAddress = Settings.getInstance().getWifiIpAddress(context);
                int port = Settings.getInstance().getWifiPort(context);

                Logger.addLog(Logger.Tag.Ecu, "Connecting with wifi interface: " + deviceAddress + ":" + port);

                // The saved address and port are probed first, and the protocol reported by that
                // probe is what createWSA receives.
                Connection.WsaResult result = Connection.availableWSA(deviceAddress, port);
                if (!result.isValid()) {
                    Logger.addLog(Logger.Tag.Ecu, "Failed to find wifi interface, status: " + result.status);
                    throw new TextException(LocalizedString.connectTask_wifi_noWifiInterfaceFound);
                }

                return Connection.createWSA(deviceAddress, port, result.protocol);
            }
            case 1: {
                Logger.addLog(Logger.Tag.App, "createBluetooth...");
                // When Bluetooth is off, the system enable dialog is started with the new-task
                // flag, which lets it start from a non-activity context. This attempt still fails
                // with the turn-on message, so the caller has to try again.
                if (!CoroutineUtils.isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    throw new TextException(LocalizedString.settings_turnOnBt);
                }

                String deviceAddress = Settings.getInstance().getBtAddress(context);
                // An empty saved address means no Bluetooth device has been chosen.
                if (deviceAddress.isEmpty()) {
                    throw new TextException(LocalizedString.connectTask_connectionNotSet);
                }

                ArrayList<Connection.PortInfo> devices = new ArrayList<>();
                Logger.addLog(Logger.Tag.App, "Connecting interface via Bluetooth...");
                Connection.Status status = Connection.availableBT(devices);
                if (status != Connection.Status.OK) {
                    throw new TextException(LocalizedString.connectTask_bt_failedToGetDevices);
                }
                if (!(devices.size() > 0)) {
                    throw new TextException(LocalizedString.connectTask_bt_noAvailableDevices);
                }

                // The saved address must appear among the paired-device list by exact string
                // match. If it does not, the connection-not-set message is thrown rather than
                // trying to connect.
                boolean foundDevice = false;
                for (Connection.PortInfo device : devices) {
                    if (device.address.equals(deviceAddress)) {
                        foundDevice = true;
                        break;
                    }
                }
                if (!foundDevice) {
                    throw new TextException(LocalizedString.connectTask_connectionNotSet);
                }
                return Connection.createBT(deviceAddress);

            }
            case 2: {
                ArrayList<Connection.PortInfo> devices = new ArrayList<>();
                Logger.addLog(Logger.Tag.App, "Connecting interface via FTDI...");
                Connection.Status status = Connection.availableFTDI(devices);
                if (status != Connection.Status.OK) {
                    throw new TextException(LocalizedString.connectTask_ftdi_failedToGetDevices);
                }
                if (!(devices.size() > 0)) {
                    throw new TextException(LocalizedString.connectTask_ftdi_noAvailableDevices);
                }

                // No saved choice is used for FTDI. Devices are tried in list order, and the first
                // one for which createFTDI returns non-null is used. If every call returns null,
                // the no-devices message is thrown.
                for (Connection.PortInfo info : devices) {
                    Connection connection = Connection.createFTDI(info.location, "", "");
                    if (connection != null) {
                        return connection;
                    }
                }

                throw new TextException(LocalizedString.connectTask_ftdi_noAvailableDevices);
            }
            default: {
                throw new TextException(LocalizedString.connectTask_failedToConnectWithInterface);
            }
        }
    }
}
