/*
 * Java side of a native connection layer, where most methods are JNI entry points and each
 * Connection carries an integer handle. Instances come from the native static factories for FTDI,
 * Bluetooth, demo and WSA links, since the constructor is private; static queries fill lists of
 * PortInfo with the interfaces found. Results come back as Status values, and getLastStatus gives
 * the outcome of calls that return something else. A static one-shot flag lets one thread ask
 * running communication to stop.
 */
package eu.veltero.obdcon;

import android.content.Context;
import android.util.SparseArray;

import eu.veltero.logger.Logger;

import java.util.ArrayList;

public class Connection {

    /**
     * Plain data passed to native getInterfaceInfo and findInterface to be filled; MPMCOM starts
     * false and the other fields keep Java defaults until set.
     */
    public static class ObdInterfaceInfo {
        public String velteroSerial;
        public boolean FTDI;
        public boolean MPMCOM = false;
        public long ftdiID;
        public String mpmVersion;
        public String elmVersion;
    }

    /**
     * Describes one interface found by availableFTDI or availableBT; both constructors create a
     * fresh ObdInterfaceInfo, so a new PortInfo never has it null.
     */
    public static class PortInfo {
        public ObdInterfaceInfo obdInterfaceInfo;
        public String serialNumber;
        public String description;
        public long location;
        public String comPort;
        public String driverVersion;
        public String address;

        public PortInfo() {
            obdInterfaceInfo = new ObdInterfaceInfo();
        }

        /**
         * The a-prefixed flags and ID, together with the two version strings, go into the nested
         * ObdInterfaceInfo; the rest go into PortInfo itself.
         */
        public PortInfo(String serialNumber, String description, long location, String comPort, String driverVersion, String address, boolean aFTDI, boolean aMPMCOM, long aFtdiID, String elmVersion, String mpmVersion) {
            this.serialNumber = serialNumber;
            this.description = description;
            this.location = location;
            this.comPort = comPort;
            this.driverVersion = driverVersion;
            this.address = address;
            obdInterfaceInfo = new ObdInterfaceInfo();
            obdInterfaceInfo.FTDI = aFTDI;
            obdInterfaceInfo.MPMCOM = aMPMCOM;
            obdInterfaceInfo.ftdiID = aFtdiID;
            obdInterfaceInfo.elmVersion = elmVersion;
            obdInterfaceInfo.mpmVersion = mpmVersion;
        }
    }

    public enum WsaProtocol {
        TCPIP,
        UDP,
        Unknown
    }

    /**
     * Pairs a status with a decoded protocol; isValid needs both, so (OK, 2) is a valid UDP result
     * while (OK, 0) is not.
     */
    public static class WsaResult {
        public final Status status;
        public final WsaProtocol protocol;

        // native protocol numbers: 1 = TCP/IP, 2 = UDP, anything else unknown
        public WsaResult(Status status, int protocolNumber) {
            this.status = status;
            if (protocolNumber == 1) {
                this.protocol = WsaProtocol.TCPIP;
            } else if (protocolNumber == 2) {
                this.protocol = WsaProtocol.UDP;
            } else {
                this.protocol = WsaProtocol.Unknown;
            }
        }

        public boolean isValid() {
            return status == Status.OK && protocol != WsaProtocol.Unknown;
        }
    }

    public native String read(long waittimemillis, long maxLength);
    public native Status write(String data,long length);
    public native long readFtdiChipID();
    public native Status setSpeed(long rs232Speed);
    public native Status setDefSpeed();
    public native String readVoltage();
    public native Status getInterfaceInfo(ObdInterfaceInfo obdInterfaceInfo);
    public native Status UpgradeFirmware(UpgradeFirmwareWay upFwWay, byte[] pFwPath);
    /**
     * The protocol argument uses the numbering that createWSA produces.
     */
    public static native Connection nativeCreateWSA(String address, int port, int protocol);
    public static native int nativeAvailableWSA(String address, int port);

    public native int timeout(int ms);
    public native Status findInterface(String comboBoxCOMs, ObdInterfaceInfo obdInterfaceInfo);
    public native static Connection createFTDI(long index, String serialNumber, String connectionType);
    public native static Connection createBT(String hwAddress);
    public native static Connection createDemo(long demoType, long demoOption);

    public native static void initializeConnection();
    public native static void finalizeConnection();
    public native static Status getLastStatus();
    public native static int getTimeOutSendType();
    public native static int getTimeOutAtLongType();
    public native static int getTimeOutAtShortType();
    public native static Status availableFTDI(ArrayList<PortInfo> infos);
    public native static Status availableBT(ArrayList<PortInfo> infos);
    /**
     * Touched only by the two synchronized static methods below, which share the class lock.
     */
    private static boolean communicationInterrupted;

    /**
     * Set to -1 by close; finalize uses that value to tell a closed connection from one left open.
     */
    private int handle;

    private Connection(int handle) {
        this.handle = handle;
    }

    /**
     * The handle becomes -1 whatever status native close returns, so a failed close still counts
     * as closed and finalize raises no warning.
     */
    public Status close() {
        Logger.addLog(Logger.Tag.Core, "Closing connection...");
        Status status = nativeClose();
        handle = -1;
        return status;
    }

    private native Status nativeClose();

    public enum UpgradeFirmwareWay {
        STANDARD_WAY(0),
        LOWLEVEL_WAY(1),
        WIFI_WAY(2),
        BLUETOOTH_WAY(3);

        private final int value;
        UpgradeFirmwareWay(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        OK(0),
        APPLICATION_ERROR(-1),
        COMMUNICATION_NOT_AVAILABLE(-2),
        CONNECTION_DOES_NOT_EXISTS(-3),
        PROTOCOL_NOT_CREATED(-4),
        INTERFACE_NOT_FOUND(-5),
        SETCOMMMASK_FAILED(-6),
        SETCOMMTIMEOUTS_FAILED(-7),
        GETCOMMSTATE_FAILED(-8),
        SETCOMMSTATE_FAILED(-9),
        ESCAPECOMMFUNCTION_CLRDTR_FAILED(-10),
        CONNECTION_IS_BROKEN_OR_TERMINATED(-11),
        GETCOMMTIMEOUTS_FAILED(-12),
        CREATEEVENT_BREAKIO_FAILED(-13),
        PURGECOMM_FAILED(-14),
        GETOVERLAPPEDRESULT_FAILED(-15),
        WAITFORMULTIPLEOBJECTS_FAILED(-16),
        READ_FAILED(-17),
        WRITE_FAILED(-18),
        WRITE_FAILED_INCONSISTENT_NUMBER_OF_TRANSMITTED_BYTES(-19),
        CLEARCOMMERROR_FAILED(-20),
        READ_FAILED_UNINTERPRETABLE_RESULTS(-21),
        ESCAPECOMMFUNCTION_SETDTR_FAILED(-22),
        ENABLE_BOOTLOADERMODE_FAILED(-23),
        BOOTLOADERMODE_NOT_AVAILABLE(-24),
        FTDI_CHIP_ID_NOT_AVAILABLE(-25),
        SETTIMEOUT_FAILED(-26),
        PERFORMIO_FAILED(-27),
        OBDII_ACTIVATION_NEEDED(-28),
        SERVICE_ACTIVATION_NEEDED(-29),
        NOT_IMPLEMENTED_YET(-9999999),
        THREAD_INTERRUPTED(-1000),
        UNKNOWN(-9999998);

        private final int value;
        Status(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }

        /**
         * Filled once in the static block from values(), keyed by numeric value; all values
         * differ, so no entry overwrites another.
         */
        private static final SparseArray<Status> intToTypeMap = new SparseArray<Status>();
        static {
            for(Status status : values()) {
                intToTypeMap.put(status.value, status);
            }
        }

        /**
         * For example -17 gives READ_FAILED, while a number outside the enum, such as 5, gives
         * UNKNOWN rather than null.
         */
        public static Status fromValue(int val) {
            Status val2 = intToTypeMap.get(val);
            return val2 != null ? val2 : UNKNOWN;
        }
    }

    public int getHandle() {
        return handle;
    }

    /**
     * Only logs a warning for an open handle; it releases nothing on the native side, so close has
     * to be called explicitly.
     */
    @Override
    public void finalize() throws Throwable {
        if (handle != -1) {
            Logger.addWarning(Logger.Tag.Core, "Connection not closed!");
        }
        super.finalize();
    }

    /**
     * Forwards the Context to the FTDI and Bluetooth communication classes.
     */
    public static void init(Context context) {
        CommunicationFTDI.init(context);
        CommunicationBT.init(context);
    }

    public static synchronized void interruptCommunication() {
        communicationInterrupted = true;
    }

    /**
     * Reading the flag clears it, so one interruptCommunication is consumed by exactly one check:
     * the first call returns true, the next false until another interrupt.
     */
    public static synchronized boolean isCommunicationInterrupted() {
        if (communicationInterrupted) {
            communicationInterrupted = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Probes through native code, then reads the static getLastStatus for that probe's outcome, so
     * no other native call may run between the two; WsaResult decodes the returned protocol
     * number.
     */
    public static WsaResult availableWSA(String address, int port) {
        int protocol = nativeAvailableWSA(address, port);
        return new WsaResult(getLastStatus(), protocol);
    }

    /**
     * Encodes the enum with the numbers WsaResult decodes: TCPIP 1, UDP 2, and Unknown or null 0.
     */
    public static Connection createWSA(String address, int port, WsaProtocol protocol) {
        int protocolNumber = 0;
        if (protocol == WsaProtocol.TCPIP) {
            protocolNumber = 1;
        } else if (protocol == WsaProtocol.UDP) {
            protocolNumber = 2;
        }
        return nativeCreateWSA(address, port, protocolNumber);
    }
}
