/*
 * Connects to a paired Bluetooth serial device over RFCOMM and serves it through the
 * ICommunication read, write and close calls. openByAddress looks up the bonded device with the
 * given address, creates a socket, takes its streams and connects. After that, read polls the
 * input stream until data arrives or the timeout passes, and write discards unread input before
 * sending. The socket and streams are shared instance state that openByAddress must set up before
 * read and write can do anything. Each call records its outcome in lastStatus, and on failure also
 * stores an error code through setLastError.
 */
package eu.veltero.obdcon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import eu.veltero.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CommunicationBT extends ICommunication {
    /**
     * Standard Serial Port Profile service UUID, so createBluetoothSocket asks the device for its
     * serial-port channel.
     */
    private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private OutputStream OutStream;
    private InputStream InStream;
    private BluetoothSocket btSocket = null;
    private BluetoothDevice bt;
    private BluetoothAdapter btAdapter = null;
    private static Context context;

    public static void init(Context appcontext) {
        CommunicationBT.context = appcontext;
    }

    private static Connection.PortInfo[] Available() {
        List<Connection.PortInfo> s = new ArrayList<>();
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        // A device without a Bluetooth adapter yields an empty array rather than null.
        if (btAdapter == null)
            return new Connection.PortInfo[0];

        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices) {
            String deviceName = pairedDevice.getName();
            Connection.PortInfo info = new Connection.PortInfo();
            info.description = pairedDevice.getName();
            // Bonded devices whose names lack either marker are still listed, just with MPMCOM
            // left unset.
            if (deviceName.contains("MPM-COM") || deviceName.contains("OBDII"))
                info.obdInterfaceInfo.MPMCOM = true;
            info.address = pairedDevice.getAddress();
            s.add(info);
        }
        return s.toArray(new Connection.PortInfo[0]);
    }

    public CommunicationBT() {
        super();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean close() {
        Logger.addLog(Logger.Tag.Obdcon, "Closing BT socket");
        try {
            // With no socket there is nothing to close, and the call still reports OK and returns
            // true.
            if (btSocket != null)
                btSocket.close();
            Logger.addLog(Logger.Tag.Obdcon, "BT socket closed");
        } catch (IOException e) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            setLastError(ConnectionError.IOException, e.getMessage());
            e.printStackTrace();
            return false;
        }
        lastStatus = Connection.Status.OK;
        return true;
    }

    @Override
    public void enableBootLoaderMode() {
        //No effect with BT
        lastStatus = Connection.Status.OK;
    }

    @Override
    public long getCommState(long commStateParam) {
        //No effect with BT
        lastStatus = Connection.Status.OK;
        // Returns the parameter unchanged, since a Bluetooth link has no serial line settings to
        // query.
        return commStateParam;
    }

    @Override
    public boolean isCreated() {
        Logger.addLog(Logger.Tag.Obdcon, "Checking if socket is created " + (btSocket != null));
        lastStatus = Connection.Status.OK;
        return (btSocket != null);
    }

    public boolean openByAddress(String address) {
        // Fails before touching bonded devices, so callers see BTNotEnabled rather than an empty
        // search.
        if (!btAdapter.isEnabled()) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            setLastError(ConnectionError.BTNotEnabled);
            return false;
        }
        //Find device
        bt = null;
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices) {
            // Matching uses exact, case-sensitive String.equals, so the address must be given in
            // the same form getAddress returns.
            if (pairedDevice.getAddress().equals(address)) {
                bt = pairedDevice;
                break;
            }
        }

        // bt was reset before the search, so a device from an earlier open is never reused when no
        // bonded device matches.
        if (bt == null) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            setLastError(ConnectionError.BTError);
            return false;
        }
        //Create socket
        try {
            // Any previous socket is closed and cleared first, so reopening does not leave the old
            // connection open.
            closeSocketQuietly();
            btSocket = createBluetoothSocket(bt);
            Logger.addLog(Logger.Tag.Obdcon, "Created a BT socket");
        } catch (IOException e) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            Logger.addWarning(Logger.Tag.Obdcon, "Error creating BT socket: " + e.toString());
            setLastError(ConnectionError.IOException, e.getMessage());
            btSocket = null;
            return false;
        }
        // Get input output streams
        try {
            InStream = btSocket.getInputStream();
            OutStream = btSocket.getOutputStream();
        } catch (IOException e) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            Logger.addWarning(Logger.Tag.Obdcon, "Error getting input/output stream: " + e.toString());
            setLastError(ConnectionError.IOException, e.getMessage());
            closeSocketQuietly();
            return false;
        }
        // Connect
        try {
            Logger.addLog(Logger.Tag.Obdcon, "Connecting to BT socket");
            btSocket.connect();
            Logger.addLog(Logger.Tag.Obdcon, "Connected to BT socket");
        } catch (IOException e) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            // A connect failure is recorded as BTError, while failures to create the socket or get
            // its streams are recorded as IOException.
            setLastError(ConnectionError.BTError ,e.getMessage());
            closeSocketQuietly();
            Logger.addWarning(Logger.Tag.Obdcon, "Error while connecting to BT socket " + e.toString());
            return false;
        }
        lastStatus = Connection.Status.OK;
        return true;
    }

    @Override
    public int read(int timeout, byte[] buffer, int maxToRead) {
        if (checkInterrupted())
            return -1;

        if (btSocket == null) {
            Logger.addWarning(Logger.Tag.Obdcon, "BT Socket is null, cannot read");
            setLastStatus(Connection.Status.READ_FAILED);
            setLastError(ConnectionError.BTSocketNotOpen);
            return 0;
        }

        Logger.addLog(Logger.Tag.Debug,"reading... bytes: " + maxToRead + " timeout: " + timeout);
        try {
            // Read with timeout
            long startTime = System.currentTimeMillis();
            int numRead = 0;

            // Polls every 10 ms; with timeout 100 the stream is checked about ten times. A timeout
            // of 0 or less skips the loop and returns 0 with status OK.
            while (System.currentTimeMillis() - startTime < timeout) {
                if (InStream.available() > 0) {
                    // Takes only what one read call returns, capped at min(maxToRead,
                    // buffer.length); a reply split across packets needs further read calls.
                    numRead = InStream.read(buffer, 0, Math.min(maxToRead, buffer.length));
                    break;
                } else {
                    try {
                        Thread.sleep(10); // Small sleep to prevent busy waiting
                    } catch (InterruptedException e) {
                        setLastStatus(Connection.Status.READ_FAILED);
                        setLastError(ConnectionError.BTError, "Thread interrupted");
                        // Sets the interrupt flag again after the catch cleared it, so callers and
                        // checkInterrupted can still see the interruption.
                        Thread.currentThread().interrupt();
                        return -1;
                    }
                }
            }
            // The count that is decoded, logged and returned is the one checkUTF8Encoding gives
            // back, not the raw read count.
            numRead = checkUTF8Encoding(buffer, numRead);
            String str = new String(buffer, 0, numRead, "UTF-8");
            lastStatus = Connection.Status.OK;
            Logger.addLog(Logger.Tag.Debug,"reading success(" + str.length() + "): '" + str + "'");
            return numRead;
        } catch (IOException e) {
            e.printStackTrace();
            lastStatus = Connection.Status.READ_FAILED;
            setLastError(ConnectionError.IOException, e.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "reading failed: " + e.toString());
            return -1;
        } catch (NullPointerException e) {
            e.printStackTrace();
            lastStatus = Connection.Status.READ_FAILED;
            setLastError(ConnectionError.NullPointerException, e.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "reading failed: " + e.toString());
            return -1;
        }
    }

    @Override
    public void setCommState(long commStateParam) {
        //No effect with BT
        lastStatus = Connection.Status.OK;
    }

    @Override
    public void write(byte[] bytes, int bytesToWrite) {
        // Without a socket the write is dropped and lastStatus is left as it was.
        if (btSocket == null) {
            Logger.addWarning(Logger.Tag.Obdcon, "BT Socket is null, cannot write");
            return;
        }
        Logger.addLog(Logger.Tag.Debug,"Writing... '" + new String(bytes, 0, bytesToWrite) + "'");
        try {
            Logger.addLog(Logger.Tag.Obdcon, "Clear input stream...");
            // Discards stale bytes still waiting in the input, so the next read sees only the
            // reply to this write.
            if (InStream.available() > 0) {
                Logger.addLog(Logger.Tag.Obdcon, "Skipping " + InStream.available() + " bytes");
                InStream.skip(InStream.available());
            }
            OutStream.write(bytes, 0, bytesToWrite);
            lastStatus = Connection.Status.OK;
            Logger.addLog(Logger.Tag.Debug, "Writing successful");
        } catch (IOException e) {
            e.printStackTrace();
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.IOException, e.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "Error while writing " + e.toString());
        }
    }

    @Override
    public int findInterface(long arg0) {
        // Always returns 0, whatever the argument.
        return 0;
    }

    /**
     * Close errors are ignored because this runs only while tearing down or replacing a socket.
     * Clearing btSocket makes isCreated report false afterwards.
     */
    private void closeSocketQuietly() {
        if (btSocket == null)
            return;
        try {
            btSocket.close();
        } catch (IOException ignored) {
        }
        btSocket = null;
    }

    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
		// Opens a secure RFCOMM socket to the device's Serial Port Profile record; the connection
		// itself is made later by connect in openByAddress.
		return device.createRfcommSocketToServiceRecord(BTMODULEUUID);
    }

}
