/*
 * Abstract base for a communication link that records the last error and last status of its
 * operations, while subclasses do the actual I/O: close, read, write and comm state. Failing
 * operations call setLastError and setLastStatus, and callers then read getLastErrorDescription,
 * getLastErrorValue or isStatusOk. Every setLastError also passes the numeric code to native code
 * through onSetLastError, so the JNI side sees the same code. checkInterrupted is a polling point
 * that turns a thread interrupt, or Connection's global interrupt flag, into the
 * THREAD_INTERRUPTED status.
 */
package eu.veltero.obdcon;

import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection.Status;

import java.io.UnsupportedEncodingException;

public abstract class ICommunication {
	
	/**
	 * Codes are grouped: 0 to 20 for socket and FTDI failures, the 100s for Bluetooth, and the
	 * 200s for encoding and interruption; getValue is the number that reaches native code.
	 */
	public enum ConnectionError {

			NoError ( 0, "No error"),
			SocketNotOpen ( 1, "WSA socket not open"),
			SocketException ( 2, "WSA socket exception"),
			SecurityException ( 3, "WSA security exception"),
			WSATimeout ( 4, "WSA timeout"),
			IOException ( 5, "IO exception"),
			IllegalBlockingMode ( 6, "Illegal blocking mode exception."),
			IllegalArgument ( 7, "Illegal argument exception."),
			NullPointerException ( 8, "Null pointer exception."),
			EEPROMReadingException ( 9, "EEPROM reading error."),
			EEPROMWritingException ( 10, "EEPROM writing error."),
			FTDIdeviceNull ( 11, "FTDI device is null."),
			FTDIdeviceNotOpened ( 12, "FTDI device is not opened."),
			GetCommStateException ( 13, "Error getting Communication State."),
			SetCommStateException ( 14, "Error setting Communication State."),
			ErrorClearingDTR ( 15, "Error while clearing DTR."),
			ErrorSettingDTR ( 16, "Error while setting DTR."),
			ErrorConnectingFTDI ( 17, "Connecting error."),
			ErrorReadingFTDI ( 18, "Error reading FTDI."),
			ErrorWritingFTDI ( 19, "Error writing FTDI."),
			ErrorGetLibrary ( 20, "Error getting library version."),
			BTError(100, "Bluetooth error"),
			BTSocketNotOpen(101, "Bluetooth socket not open"),
			BTSocketNotCreated(102, "Bluetooth socket not created"),
			BTNotEnabled(103, "Bluetooth is not enabled"),
			UnsupportedUTF8(200, "UTF-8 is not supported"),
			ThreadInterrupted(201, "Thread interrupted");

		private final int value;
		private final String description;

		ConnectionError(int value, String description) {
				this.value = value;
				this.description = description;
			}

		public String getDescription() {
				return description;
			}

		public int getValue() {
				return value;
			}
	}

	/**
	 * lastError and lastErrorMsg change together; clearLastError resets both but leaves lastStatus
	 * as it is.
	 */
	private ConnectionError lastError;
	private String lastErrorMsg;
	public Connection.Status lastStatus = Status.OK;
	private long handle;

	public abstract boolean close();
	public abstract void enableBootLoaderMode();
    public abstract long getCommState(long state);
    public abstract int read(int timeout, byte[] buffer, int length);
    public abstract void setCommState(long state);
    public abstract void write(byte[] buffer, int length);
    public abstract boolean isCreated();
    public abstract int findInterface(long handle);

    public ICommunication() {
		lastError = ConnectionError.NoError;
		lastErrorMsg = "";
	}

    /**
     * Either source of interruption counts. When only Connection's flag is set, the thread's own
     * interrupt flag is raised as well, so code checking Thread.isInterrupted later sees it too.
     * Returns true after the error and status are recorded.
     */
    public boolean checkInterrupted() {
		if (Thread.currentThread().isInterrupted() || Connection.isCommunicationInterrupted()) {
			setLastError(ConnectionError.ThreadInterrupted);
			setLastStatus(Status.THREAD_INTERRUPTED);
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
			Logger.addLog(Logger.Tag.Obdcon, "Connection interrupted");
			return true;
		}
		return false;
	}

	/**
	 * Decodes the first length bytes as UTF-8, re-encodes them with the platform default charset
	 * and copies the result back into bytes, cut to the array size; the return value is the
	 * re-encoded length. Malformed sequences become replacement characters during decoding.
	 */
	public int checkUTF8Encoding(byte[] bytes, int length) {
		try {
			byte[] buf = new String(bytes, 0, length, "UTF-8").getBytes();
			System.arraycopy(buf, 0, bytes, 0, Math.min(buf.length, bytes.length));
			return buf.length;
		} catch (UnsupportedEncodingException e) {
			Logger.addError(Logger.Tag.Obdcon, "UTF-8 unsupported", e);
			setLastStatus(Status.READ_FAILED_UNINTERPRETABLE_RESULTS);
			setLastError(ConnectionError.UnsupportedUTF8);
			return 0;
		}
	}

	public void clearLastError() {
		lastError = ConnectionError.NoError;
		lastErrorMsg = "";
	}

	/**
	 * For example, IOException with the message "timeout" yields "IO exception: timeout", and with
	 * an empty message only "IO exception".
	 */
	public String getLastErrorDescription() {
		if (lastErrorMsg.isEmpty()) {
			return lastError.getDescription();
		}
		return lastError.getDescription() + ": " + lastErrorMsg;
	}

	public int getLastErrorValue() {
		return lastError.getValue();
	}

	public Status getLastStatus() {
		return lastStatus;
	}

	public int getLastStatusValue() {
		return lastStatus.getValue();
	}

	public boolean isStatusOk()
	{
		// Comparing from the constant side returns false instead of throwing if lastStatus was set
		// to null through the public field.
		return Status.OK.equals(lastStatus);
	}

	/**
	 * A null msg is stored as empty, so getLastErrorDescription never appends "null"; error must
	 * not be null, because its description is read for the log.
	 */
	public void setLastError(ConnectionError error, String msg) {
		lastError = error;
		lastErrorMsg = (msg != null) ? msg : "";
		Logger.addWarning(Logger.Tag.Obdcon, "Set last error = " + error.getDescription() + "(" + error.getValue() + ") - " + msg);

		/// update native part
		onSetLastError("", error.getValue());
	}

	public void setLastStatus(Status status) {

		Logger.addWarning(Logger.Tag.Obdcon, "Set last status = " + status.toString() + "(" + status.getValue() + ")");
		lastStatus = status;
	}

	public void setLastError(ConnectionError error) {
		setLastError(error, "");
	}

	// JNI functions

	private native void onSetLastError(String msg, int value);

}
