// Stand-in for the app's native engine library (libobdcon / libobdconwrapper, not in the tree): a
// plain stand-in. Java bodies of the native methods of eu.veltero.obdcon.Connection. Behind every
// connection is the emulated ELM327 adapter of StandInEngine, wired to the demo car; nothing is
// dialled. Bluetooth and USB adapters are the ones Android knows (bonded devices, attached FTDI
// chips, listed through the app's own CommunicationBT / CommunicationFTDI as the library does);
// the Wi-Fi adapter answers at the addresses that engine-data.json gives it.
package eu.veltero.stubs;

import eu.veltero.obdcon.CommunicationBT;
import eu.veltero.obdcon.CommunicationFTDI;
import eu.veltero.obdcon.Connection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(value = Connection.class, isInAndroidSdk = false)
public class ShadowConnection {
    /** The library's time-outs in milliseconds: sending, long AT commands, short AT commands. */
    private static final int TIMEOUT_SEND = 1000;
    private static final int TIMEOUT_AT_LONG = 5000;
    private static final int TIMEOUT_AT_SHORT = 300;

    @RealObject
    private Connection connection;

    private int timeoutMillis = TIMEOUT_SEND;

    private int handle() {
        return connection.getHandle();
    }

    // ------------------------------------------------------------------ adapter discovery, creation

    private static Connection.PortInfo[] bondedBluetooth() {
        try {
            return ReflectionHelpers.callStaticMethod(CommunicationBT.class, "Available");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Connection.PortInfo[] attachedUsb() {
        try {
            return CommunicationFTDI.Available();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected static Connection.Status availableBT(ArrayList<Connection.PortInfo> infos) {
        return StandInEngine.get().listPorts(infos, bondedBluetooth());
    }

    @Implementation
    protected static Connection.Status availableFTDI(ArrayList<Connection.PortInfo> infos) {
        return StandInEngine.get().listPorts(infos, attachedUsb());
    }

    @Implementation
    protected static int nativeAvailableWSA(String address, int port) {
        return StandInEngine.get().availableWifi(address, port);
    }

    @Implementation
    protected static Connection nativeCreateWSA(String address, int port, int protocol) {
        return StandInEngine.get().createWifi(address, port, protocol);
    }

    @Implementation
    protected static Connection createBT(String hwAddress) {
        Connection.PortInfo[] bonded = bondedBluetooth();
        List<Connection.PortInfo> devices = bonded == null ? new ArrayList<>() : Arrays.asList(bonded);
        return StandInEngine.get().createBluetooth(hwAddress, devices);
    }

    @Implementation
    protected static Connection createFTDI(long index, String serialNumber, String connectionType) {
        Connection.PortInfo[] attached = attachedUsb();
        List<Connection.PortInfo> devices = attached == null ? new ArrayList<>() : Arrays.asList(attached);
        return StandInEngine.get().createUsb(index, devices);
    }

    @Implementation
    protected static Connection createDemo(long demoType, long demoOption) {
        return StandInEngine.get().createDemo(demoType, demoOption);
    }

    @Implementation
    protected static void initializeConnection() {
        StandInEngine.get().initializeConnection();
    }

    @Implementation
    protected static void finalizeConnection() {
        StandInEngine.get().finalizeConnection();
    }

    @Implementation
    protected static Connection.Status getLastStatus() {
        return Connection.Status.fromValue(StandInEngine.get().connectionStatus());
    }

    @Implementation
    protected static int getTimeOutSendType() {
        return TIMEOUT_SEND;
    }

    @Implementation
    protected static int getTimeOutAtLongType() {
        return TIMEOUT_AT_LONG;
    }

    @Implementation
    protected static int getTimeOutAtShortType() {
        return TIMEOUT_AT_SHORT;
    }

    // ------------------------------------------------------------------ one connection

    @Implementation
    protected Connection.Status nativeClose() {
        return StandInEngine.get().closeConnection(handle());
    }

    @Implementation
    protected Connection.Status findInterface(String activationKey, Connection.ObdInterfaceInfo obdInterfaceInfo) {
        return StandInEngine.get().findInterface(handle(), obdInterfaceInfo);
    }

    @Implementation
    protected Connection.Status getInterfaceInfo(Connection.ObdInterfaceInfo obdInterfaceInfo) {
        return StandInEngine.get().interfaceInfo(handle(), obdInterfaceInfo);
    }

    @Implementation
    protected String readVoltage() {
        return StandInEngine.get().readVoltage(handle());
    }

    @Implementation
    protected Connection.Status write(String data, long length) {
        return StandInEngine.get().write(handle(), data);
    }

    @Implementation
    protected String read(long waitTimeMillis, long maxLength) {
        return StandInEngine.get().read(handle(), maxLength);
    }

    /** Sets the answer time-out and answers the previous one. */
    @Implementation
    protected int timeout(int ms) {
        int previous = timeoutMillis;
        timeoutMillis = ms;
        return previous;
    }

    @Implementation
    protected Connection.Status setSpeed(long rs232Speed) {
        return StandInEngine.get().setSpeed(handle());
    }

    @Implementation
    protected Connection.Status setDefSpeed() {
        return StandInEngine.get().setSpeed(handle());
    }

    /** The emulated adapter has no FTDI chip with an id. */
    @Implementation
    protected long readFtdiChipID() {
        return 0;
    }

    @Implementation
    protected Connection.Status UpgradeFirmware(Connection.UpgradeFirmwareWay upFwWay, byte[] pFwPath) {
        return Connection.Status.NOT_IMPLEMENTED_YET;
    }
}
