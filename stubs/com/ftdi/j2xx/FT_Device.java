// Stand-in for the FTDI D2XX Java driver (vendor jar com.ftdi.j2xx, served by no registry): a plain
// stand-in for one opened FTDI device. It keeps the settings it is given; with no chip behind it,
// its receive queue stays empty, writes are accepted whole, and the EEPROM reads as erased (0xFFFF).
package com.ftdi.j2xx;

import android.hardware.usb.UsbDeviceConnection;

public class FT_Device {
    private final D2xxManager.FtDeviceInfoListNode info;
    private final UsbDeviceConnection connection;
    private boolean open = true;
    private int baudRate = 9600;
    private byte latency = 16;
    private boolean dtr;

    FT_Device(D2xxManager.FtDeviceInfoListNode info, UsbDeviceConnection connection) {
        this.info = info;
        this.connection = connection;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        if (open && connection != null) {
            connection.close();
        }
        open = false;
    }

    public D2xxManager.FtDeviceInfoListNode getDeviceInfo() {
        return info;
    }

    public boolean setBitMode(byte mask, byte bitMode) {
        return open;
    }

    public boolean setBaudRate(int baudRate) {
        if (!open || baudRate <= 0) {
            return false;
        }
        this.baudRate = baudRate;
        return true;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return open;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return open;
    }

    public boolean setLatencyTimer(byte latency) {
        if (!open) {
            return false;
        }
        this.latency = latency;
        return true;
    }

    public boolean setDtr() {
        dtr = true;
        return open;
    }

    public boolean clrDtr() {
        dtr = false;
        return open;
    }

    /** -1 when not open, else the bytes waiting in the receive queue. */
    public int getQueueStatus() {
        return open ? 0 : -1;
    }

    public int read(byte[] data, int length, long waitMillis) {
        return open ? 0 : -1;
    }

    public int write(byte[] data) {
        return open ? data.length : -1;
    }

    public int eepromReadWord(short offset) {
        return open ? 0xFFFF : -1;
    }
}
