/*
 * Exchanges datagrams with an adapter over UDP behind the ICommunication contract. open binds a
 * local socket to the same port number it later sends to and resolves the remote address; write
 * sends each buffer as one datagram to that address and port, and read waits for one incoming
 * datagram within the caller's timeout. The socket, address and port fields are shared by these
 * calls, so open must run first. Outcomes go to lastStatus and setLastError rather than thrown
 * exceptions, and a static self-test drives one command round trip.
 */
package eu.veltero.obdcon;

import eu.veltero.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

public class CommunicationWifiUdp extends ICommunication {

    /**
     * Null before open and after a failed open; isCreated, read and write treat null as not open.
     * close does not reset it.
     */
    private DatagramSocket socket = null;
    private InetAddress address = null;
    /**
     * Used twice: as the local port bound in open and as the destination port in write, so passing
     * 8899 binds local port 8899 and sends to remote port 8899.
     */
    private int port = 0;

    public CommunicationWifiUdp() {
        Logger.addLog(Logger.Tag.Debug,"CommunicationWifiUdp");
    }

    /**
     * Returns true even when no socket exists, and clears the last error only when there is one to
     * close. The field keeps the closed socket, so isCreated still returns true afterwards.
     */
    @Override
    public boolean close() {
        Logger.addLog(Logger.Tag.Obdcon, "Closing socket");
        if(socket == null) {
            return true;
        }
        clearLastError();

        socket.close();
        return true;
    }

    @Override
    public void enableBootLoaderMode() {
        lastStatus = Connection.Status.OK;
    }

    /**
     * Returns the numeric value of OK, which is 0.
     */
    @Override
    public int findInterface(long nCOMbaseValue) {
        lastStatus = Connection.Status.OK;
        return Connection.Status.OK.getValue();
    }

    /**
     * Returns 0 whatever mask is passed.
     */
    @Override
    public long getCommState(long mask) {
        lastStatus = Connection.Status.OK;
        return 0;
    }

    @Override
    public boolean isCreated() {
        return socket != null;
    }

    /**
     * The socket is created before the address is resolved, so an unknown host, an IOException,
     * arrives with a live socket, which is why only that branch closes it before clearing the
     * field. Returns whether a socket now exists.
     */
    public boolean open(String address, int port) {
        clearLastError();
        this.port = port;
        try {
            this.socket = new DatagramSocket(port);
            this.address = InetAddress.getByName(address);
            Logger.addLog(Logger.Tag.Obdcon, "Creating socket");
        } catch (SocketException exception) {
            setLastError(ConnectionError.SocketException, exception.getMessage());
            lastStatus = Connection.Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
            Logger.addWarning(Logger.Tag.Obdcon,"ERROR while creating socket: " + exception.toString());
            this.socket = null;
        } catch (IOException exception) {
            this.socket.close();
            setLastError(ConnectionError.IOException, exception.getMessage());
            lastStatus = Connection.Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
            Logger.addWarning(Logger.Tag.Obdcon,"ERROR while creating socket: " + exception.toString());
            this.socket = null;
        } catch (SecurityException exception) {
            setLastError(ConnectionError.SecurityException, exception.getMessage());
            lastStatus = Connection.Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
            Logger.addWarning(Logger.Tag.Obdcon,"ERROR while creating socket: " + exception.toString());
            this.socket = null;
        }
        Logger.addLog(Logger.Tag.Obdcon,"Socket is created: " + (socket != null));
        return socket != null;
    }

    /**
     * Waits for one datagram up to tins ms, filling at most maxDpLen bytes. A timeout counts as
     * success: status OK and 0 returned. Other failures set READ_FAILED and also return 0, so a
     * caller tells failure from silence only by status; -1 means the interrupt check fired.
     */
    @Override
    public int read(int tins, byte[] dpData, int maxDpLen) {
        if(!checkInterrupted()) {
            if (socket == null) {
                lastStatus = Connection.Status.READ_FAILED;
                setLastError(ConnectionError.SocketNotOpen);
                return 0;
            }

            Logger.addLog(Logger.Tag.Debug, "reading... bytes: " + maxDpLen + " timeout: " + tins);
            try {
                // Receive timeout in ms as requested by the caller. Java waits forever on 0, so at
                // least 1 ms is used.
                socket.setSoTimeout(Math.max(tins, 1));
            } catch (SocketException exception) {
                exception.printStackTrace();
                lastStatus = Connection.Status.READ_FAILED;
                setLastError(ConnectionError.SocketException, "Error while reading: " + exception.toString());
                return 0;
            }
            // The packet wraps dpData itself, so receive writes straight into the caller's array;
            // maxDpLen above dpData.length makes this constructor throw IllegalArgumentException.
            DatagramPacket pkt = new DatagramPacket(dpData, maxDpLen);

            try {
                socket.receive(pkt);
                lastStatus = Connection.Status.OK;
            } catch (SocketTimeoutException exception) {
                lastStatus = Connection.Status.OK;
                return 0;
            } catch (IOException exception) {
                exception.printStackTrace();
                lastStatus = Connection.Status.READ_FAILED;
                setLastError(ConnectionError.IOException, exception.getMessage());
            } catch (IllegalBlockingModeException exception) {
                exception.printStackTrace();
                lastStatus = Connection.Status.READ_FAILED;
                setLastError(ConnectionError.IllegalBlockingMode, exception.getMessage());
            }
            // The loop leaves i at the received datagram's length, so a 6-byte reply gives i = 6,
            // the length then handed to the UTF-8 filter.
            int i;
            for (i = 0; i < pkt.getLength(); i++) {
                dpData[i] = pkt.getData()[i];
            }
            // Only a successful receive returns bytes; after an IOException or blocking-mode error
            // the filled length is discarded and 0 returned.
            if (lastStatus.equals(Connection.Status.OK)) {
                //filter out invalid UTF-8 characters
                i = checkUTF8Encoding(dpData, i);
                Logger.addLog(Logger.Tag.Debug, "reading success(" + i + ") msg: '" + new String(dpData, 0, i) + "'");
                return i;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public void setCommState(long mask) {
        lastStatus = Connection.Status.OK;
    }

    /**
     * Sends as one datagram to the address and port stored by open; any reply must be fetched by a
     * later read. Each failure sets WRITE_FAILED plus an error code matching the exception type.
     */
    @Override
    public void write(byte[] buffer, int length) {
        Logger.addLog(Logger.Tag.Debug,"Writing... '" + (new String( buffer, 0, length )) + "'");
        if (socket == null) {
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.SocketNotOpen);
            Logger.addWarning(Logger.Tag.Obdcon, "Socket not created");
            return;
        }
        try {
            // The datagram carries the first length bytes of buffer.
            DatagramPacket dp = new DatagramPacket(buffer, length, address, port);
            socket.send(dp);
            lastStatus = Connection.Status.OK;
            Logger.addLog(Logger.Tag.Debug,"Writing successful");
        } catch (IOException exception) {
            exception.printStackTrace();
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.IOException, exception.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "Writing failed: " + exception.toString());
        } catch (SecurityException exception) {
            exception.printStackTrace();
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.SecurityException, exception.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "Writing failed: " + exception.toString());
        } catch (IllegalBlockingModeException exception) {
            exception.printStackTrace();
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.IllegalBlockingMode, exception.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "Writing failed: " + exception.toString());
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            lastStatus = Connection.Status.WRITE_FAILED;
            setLastError(ConnectionError.IllegalArgument, exception.getMessage());
            Logger.addWarning(Logger.Tag.Obdcon, "Writing failed: " + exception.toString());
        }
    }

    /**
     * Runs one command round trip: opens, sends AT@6 with a carriage return, reads with a 10 s
     * timeout into a 64 KiB buffer capped at 1000 bytes, and expects WIFI followed by two carriage
     * returns. Returns "success" or text naming the first failing step with the last error
     * description; close runs on every path.
     */
    public static String UnitTest_ConnectAT6()
    {
        String result;
        CommunicationWifiUdp conn = new CommunicationWifiUdp();
        conn.open("10.10.100.254", 8899);
        if(conn.isStatusOk())
        {
            byte[] dataRead = new byte[65536];
            String sMsgToSend = "AT@6\r";
            byte[] dataToSend = sMsgToSend.getBytes();
            int toSendLen = dataToSend.length;
            conn.write(dataToSend, toSendLen);
            if(conn.isStatusOk())
            {
                int length = conn.read(10000, dataRead, 1000);
                String res = new String(dataRead, 0, length);
                if(conn.isStatusOk())
                {
                    if(res.equals("WIFI\r\r"))
                    {
                        conn.close();
                        return "success";
                    } else
                    {
                        result =  "Wrong answer: '" + res + "' Expected: 'WIFI\r\r'";
                    }
                } else {
                    result = "Failed to read(" + length + "= " + res + "): " + conn.getLastErrorDescription();
                }
            } else {
                result = "Failed to write: " + conn.getLastErrorDescription();
            }
        } else {
            result = "Failed to connect: " + conn.getLastErrorDescription();
        }
        conn.close();
        return result;
    }
}
