// Stand-in for the FTDI D2XX Java driver (vendor jar com.ftdi.j2xx, served by no registry): a plain
// stand-in with the public API that eu.veltero.obdcon.CommunicationFTDI uses. It lists the USB
// devices with FTDI's vendor id that Android's UsbManager knows (none unless a test attaches one)
// and opens them through UsbManager; there is no chip behind them, so nothing is ever read.
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class D2xxManager {
    /** FTDI's USB vendor id. */
    static final int FTDI_VENDOR_ID = 0x0403;
    /** 2.08, as the vendor library reports it. */
    private static final int LIBRARY_VERSION = 0x20800000;

    private static D2xxManager instance;

    private final List<FtDeviceInfoListNode> devices = new ArrayList<>();
    private final List<UsbDevice> usbDevices = new ArrayList<>();

    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    public static class DriverParameters {
    }

    public static class FtDeviceInfoListNode {
        public int flags;
        public int type;
        public int id;
        public int location;
        public String serialNumber;
        public String description;
        public int handle;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("D2xx init failed: no context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    public static int getLibraryVersion() {
        return LIBRARY_VERSION;
    }

    /** Rebuilds the list of attached FTDI devices and answers how many there are. */
    public synchronized int createDeviceInfoList(Context context) {
        devices.clear();
        usbDevices.clear();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return 0;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() != FTDI_VENDOR_ID) {
                continue;
            }
            FtDeviceInfoListNode node = new FtDeviceInfoListNode();
            node.id = (device.getVendorId() << 16) | device.getProductId();
            node.location = device.getDeviceId();
            node.serialNumber = device.getSerialNumber() != null ? device.getSerialNumber() : "";
            node.description = device.getProductName() != null ? device.getProductName() : "";
            devices.add(node);
            usbDevices.add(device);
        }
        return devices.size();
    }

    /** Copies the first numDevs nodes into deviceList and answers the size of the list. */
    public synchronized int getDeviceInfoList(int numDevs, FtDeviceInfoListNode[] deviceList) {
        for (int i = 0; i < numDevs && i < devices.size(); i++) {
            deviceList[i] = devices.get(i);
        }
        return devices.size();
    }

    public synchronized FtDeviceInfoListNode getDeviceInfoListDetail(int index) {
        return index >= 0 && index < devices.size() ? devices.get(index) : null;
    }

    public synchronized FT_Device openByDescription(Context context, String description, DriverParameters params) {
        createDeviceInfoList(context);
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).description.equals(description)) {
                return open(context, i);
            }
        }
        return null;
    }

    public synchronized FT_Device openBySerialNumber(Context context, String serialNumber, DriverParameters params) {
        createDeviceInfoList(context);
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).serialNumber.equals(serialNumber)) {
                return open(context, i);
            }
        }
        return null;
    }

    public synchronized FT_Device openByLocation(Context context, int location, DriverParameters params) {
        createDeviceInfoList(context);
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).location == location) {
                return open(context, i);
            }
        }
        return null;
    }

    private FT_Device open(Context context, int index) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbDevices.get(index);
        if (!usbManager.hasPermission(device)) {
            return null;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        return new FT_Device(devices.get(index), connection);
    }
}
