/*
 * Carries the byte stream to and from an adapter over a TCP socket, behind the ICommunication
 * contract. open connects and keeps the socket's two streams in fields that read, write and close
 * then use. read and write refuse to act while the socket field is null, so open must succeed
 * first. Most calls record their outcome in lastStatus, and failures also go through setLastError,
 * so callers check the status after each call instead of catching exceptions.
 */
package eu.veltero.obdcon;

import eu.veltero.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CommunicationWifiTcp extends ICommunication {

    /**
     * Only logs; no socket exists until open is called.
     */
    public CommunicationWifiTcp() {
        Logger.addLog(Logger.Tag.Debug,"CommunicationWifiTcp");
    }

    /**
     * Null until open, and reset to null when open fails; read and write test this field to decide
     * whether a connection exists.
     */
    private Socket clientSocket;
    private OutputStream OutStream;
    private InputStream InStream;

    /**
     * Closes input, output, then socket in that order; if any step throws, the later ones are
     * skipped and false comes back with APPLICATION_ERROR.
     */
    @Override
    public boolean close() {
        try {
            InStream.close();
            OutStream.close();
            clientSocket.close();
            Logger.addLog(Logger.Tag.Obdcon,"TCP socket closed");
        } catch (Exception e) {
            lastStatus = Connection.Status.APPLICATION_ERROR;
            setLastError(ConnectionError.IOException, e.getMessage());
            return false;
        }
        lastStatus = Connection.Status.OK;
        return true;
    }

    @Override
    public void enableBootLoaderMode() {
        lastStatus = Connection.Status.OK;
    }

    /**
     * Hands the requested mask back unchanged, so every bit a caller asks about reads as set.
     */
    @Override
    public long getCommState(long mask) {
        lastStatus = Connection.Status.OK;
        return mask;
    }

    /**
     * True only while a socket exists and has not been closed, so it turns false after close as
     * well as after a failed open.
     */
    @Override
    public boolean isCreated() {
        lastStatus = Connection.Status.OK;
        return clientSocket != null && ! clientSocket.isClosed();
    }

    /**
     * The 200 ms connect timeout makes an unreachable host fail fast with SocketNotOpen instead of
     * blocking; the streams are fetched only after connect succeeds.
     */
    public boolean open(String address, int port) {
        try {
            clientSocket = new Socket();
            clientSocket.connect(new InetSocketAddress(address,port),200);
            Logger.addLog(Logger.Tag.Debug, "Getting out stream");
            OutStream = clientSocket.getOutputStream();
            Logger.addLog(Logger.Tag.Debug, "Getting in stream");
            InStream = clientSocket.getInputStream();
        } catch (final Exception e) {
            Logger.addLog(Logger.Tag.Debug,"Failed to open tcp");
            lastStatus = Connection.Status.APPLICATION_ERROR;
            setLastError(ConnectionError.SocketNotOpen, e.getMessage());
            // Closed and reset so that isCreated, read and write treat a failed open as not open.
            try {
                clientSocket.close();
            } catch (IOException ignored) {
            }
            clientSocket = null;
            return false;
        }
        return true;
    }

    /**
     * Polls available() every 10 ms until bytes arrive or tins ms pass, then does one read of at
     * most min(maxDpLen, dpData.length) bytes, so a reply split over packets may come back in
     * part. With tins = 500 and no data, about 50 polls run and 0 is returned with status OK.
     * Returns -1 when interrupted or on an I/O error, and 0 with READ_FAILED when not open.
     */
    @Override
    public int read(int tins, byte[] dpData, int maxDpLen) {
        int len;

        if (!checkInterrupted()) {
            if (clientSocket == null) {
                Logger.addWarning(Logger.Tag.Obdcon, "TCP Socket is null, cannot read");
                setLastStatus(Connection.Status.READ_FAILED);
                setLastError(ConnectionError.SocketNotOpen);
                return 0;
            } else {
                Logger.addLog(Logger.Tag.Debug, "reading... bytes: " + maxDpLen + " timeout: " + tins);
                try {
                    long startTime = System.currentTimeMillis();
                    len = 0;
                    // With tins of zero or less the loop never runs and the call returns 0 at
                    // once.
                    while (System.currentTimeMillis() - startTime < tins) {
                        int numBytes = InStream.available();
                        if (numBytes > 0) {
                            len = InStream.read(dpData, 0, Math.min(maxDpLen, dpData.length));
                            break;
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            setLastStatus(Connection.Status.READ_FAILED);
                            setLastError(ConnectionError.BTError, "Thread interrupted");
                            // Restores the interrupt flag cleared by the caught exception, so code
                            // further up the thread still sees it.
                            Thread.currentThread().interrupt();
                            return -1;
                        }
                    }
                    //filter out invalid UTF-8 characters
                    len = checkUTF8Encoding(dpData, len);

                    String result = new String(dpData, 0, len, "UTF-8");
                    lastStatus = Connection.Status.OK;
                    Logger.addLog(Logger.Tag.Debug, "reading success(" + result.length() + "): '" + result + "'");

                } catch (IOException exception) {
                    exception.printStackTrace();
                    len = -1;
                    lastStatus = Connection.Status.READ_FAILED;
                    setLastError(ConnectionError.IOException, exception.getMessage());
                    Logger.addWarning(Logger.Tag.Obdcon, "reading failed: " + exception.toString());
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                    len = -1;
                    lastStatus = Connection.Status.READ_FAILED;
                    setLastError(ConnectionError.NullPointerException, exception.getMessage());
                    Logger.addWarning(Logger.Tag.Obdcon, "reading failed: " + exception.toString());
                }
                return len;
            }
        }
        return -1;
    }

    @Override
    public void setCommState(long mask) {
        lastStatus = Connection.Status.OK;
    }

    /**
     * Drops any bytes still waiting in the input before sending, so a stale reply is not read as
     * the answer to this command; skip may drop fewer bytes than available reported.
     */
    @Override
    public void write(byte[] buffer, int length) {
        if (clientSocket == null) {
            Logger.addWarning(Logger.Tag.Obdcon, "TCP Socket is null, cannot write");
            setLastStatus(Connection.Status.WRITE_FAILED);
            setLastError(ConnectionError.SocketNotOpen);
        } else {
            Logger.addLog(Logger.Tag.Debug, "Writing... '" + (new String(buffer, 0, length)) + "'");
            try {
                Logger.addLog(Logger.Tag.Debug, "Clear input stream...");
                //clear input stream
                if(InStream.available() > 0)
                {
                    Logger.addLog(Logger.Tag.Debug, "Skipping " + InStream.available() + " bytes");
                    InStream.skip(InStream.available());
                }
                OutStream.write(buffer, 0, length);
                lastStatus = Connection.Status.OK;
                Logger.addLog(Logger.Tag.Debug,"Writing successful");
            } catch (IOException e) {
                e.printStackTrace();
                lastStatus = Connection.Status.WRITE_FAILED;
                setLastError(ConnectionError.IOException, e.getMessage());
                Logger.addWarning(Logger.Tag.Obdcon, "Error while writing " + e.toString());
            }
        }
    }

    /**
     * Returns 0 and leaves lastStatus untouched.
     */
    @Override
    public int findInterface(long nCOMbaseValue) {
        return 0;
    }


}
