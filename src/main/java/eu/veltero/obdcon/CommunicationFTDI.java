/*
 * Wraps an FTDI USB serial chip through the D2xx library as an ICommunication transport for the
 * OBD connection. The static Context passed to init is used by every D2xx manager call, so init
 * must run before Available or any open method. Available lists the attached chips and probes each
 * one with a short-lived instance that opens it, reads its chip ID and closes it. A working
 * instance opens one chip by description, location or serial number, which applies a default 8N1
 * setup at 38400 baud. findInterface or setCommState can then change the rate before read and
 * write move bytes. Every operation reports its outcome through the inherited lastStatus and
 * setLastError.
 */
package eu.veltero.obdcon;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;
import eu.veltero.obdcon.Connection.PortInfo;
import eu.veltero.obdcon.Connection.Status;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.util.Arrays;


public class CommunicationFTDI extends ICommunication
{
	private static final String ACTION_USB_PERMISSION="android.hardware.usb.action.ACTION_USB_PERMISSION";
	private PendingIntent mPermissionIntent = null;
	private UsbManager mUsbManager = null;
	/**
	 * Last baud rate the driver accepted through findInterface or setCommState; it stays 0 until
	 * one of them succeeds, and getCommState returns it without asking the chip.
	 */
	private long BaudRate;

	/**
	 * Shared by all instances and set only through init; getInstance and the open calls receive
	 * it, so it must be set before either runs.
	 */
	private static Context context;
	
	public static void init(Context context)
	{
		CommunicationFTDI.context = context;
	}


	/**
	 * Each branch is an independent check on the action string, so one broadcast runs at most one
	 * of them. Inside onReceive, context is the broadcast's Context parameter, which hides the
	 * static field, so the locks are taken on that object.
	 */
	private final BroadcastReceiver mUsbReceiver =
			new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					
					if(ACTION_USB_PERMISSION.equals(action))
					{
						
						synchronized(context)
						{
							
							boolean extraPermissionCheck=false;
							// A missing EXTRA_PERMISSION_GRANTED extra reads as false and is
							// logged as a denial.
							extraPermissionCheck=intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,false);
							if(extraPermissionCheck)
							{
								Logger.addLog(Tag.Obdcon,"Permission granted");
							}
							else
							{
								Logger.addLog(Tag.Obdcon,"Permission denied");
							}
							
						}
					}
					if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
					{
						synchronized(context)
						{
							Logger.addLog(Tag.Obdcon,"Device removed");
						}
					}
					if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
					{
						synchronized(context)
						{

							Logger.addLog(Tag.Obdcon,"Device attached");
							
							// Asks UsbManager for access to the device taken from EXTRA_DEVICE,
							// using mPermissionIntent; this branch opens nothing itself.
							mUsbManager.requestPermission(device,mPermissionIntent);
							
							
						}
					}
				}
			};
	
	/**
	 * Returns the D2xx version as a decimal string, or an empty string when the library throws, so
	 * callers test for empty to detect failure.
	 */
	public static String getLibraryVersion()
	{
		String ver;
		try
		{
			ver = Integer.toString(D2xxManager.getLibraryVersion());
		}
		catch (Exception ex)
		{
			Logger.addError(Tag.Obdcon,"Error while checking library version",ex);
			return "";
		}

		Logger.addLog(Tag.Obdcon,"getlib ver return");
		return ver;

	}
	
	/**
	 * Builds one PortInfo per listed chip, or an empty array when D2xxManager throws
	 * D2xxException. Each chip is probed by a fresh CommunicationFTDI, so no handle or status
	 * carries over from one chip to the next.
	 */
	public static PortInfo[] Available()
	{
		try
		{
			Logger.addLog(Tag.Obdcon, "Available() start");


			D2xxManager ftdid2xx = D2xxManager.getInstance(context);


			// Rescans the bus; the returned count sizes both the result array and the array the
			// node info is copied into.
			int devCount = ftdid2xx.createDeviceInfoList(context);
			int openDevCnt = 0;

			PortInfo[] result = new PortInfo[devCount];
			Logger.addLog(Tag.Obdcon, "Available() get device list "+devCount);


			D2xxManager.FtDeviceInfoListNode[] devArray = new D2xxManager.FtDeviceInfoListNode[devCount];
			openDevCnt = ftdid2xx.getDeviceInfoList(devCount, devArray);


			for (int i = 0; i < devCount; i++) {
				result[i] = new PortInfo();
				result[i].serialNumber = devArray[i].serialNumber;
				result[i].description = devArray[i].description;
				result[i].location = devArray[i].location;


				Logger.addLog(Tag.Debug, "FTDI desc: " + result[i].description);
				// Exact, case-sensitive match on the description reported by the chip.
				if (result[i].description.equals("MPM-COM INTERFACE")) {
					result[i].obdInterfaceInfo.MPMCOM = true;
				}

				CommunicationFTDI commFTDI = new CommunicationFTDI();
				// The boolean result is not checked here. getChipID then rewrites lastStatus, so
				// isStatusOk sees the outcome of the chip ID read, and a failed open shows up
				// there as INTERFACE_NOT_FOUND.
				commFTDI.openBySerialNumber(result[i].serialNumber);

				result[i].obdInterfaceInfo.ftdiID = commFTDI.getChipID(0);

				if(commFTDI.isStatusOk())
					result[i].obdInterfaceInfo.FTDI = true;

				// Releases the probe handle so the chip can be opened again by a working instance.
				commFTDI.close();
			}

			return result;

		} catch (D2xxManager.D2xxException e)
		{
			e.printStackTrace();
			Logger.addError(Tag.Obdcon,"Failed to D2xxManager.getInstance(context)",e);

			return new PortInfo[0];
		}
	}

	
	private D2xxManager ftdid2xx = null;
	/**
	 * Null until an open method obtains a handle that reports isOpen; the open methods and
	 * findInterface set it back to null when the handle is not open.
	 */
	private FT_Device ftDevice = null;


	/**
	 * Always returns true; a null handle counts as already closed. The last error is cleared
	 * before the driver close is called.
	 */
	@Override
	public boolean close()
	{
		Logger.addLog(Tag.Obdcon, "Closing FTDI device");

		if(ftDevice== null) {
			Logger.addLog(Tag.Obdcon, "Device already closed");
			return true;
		}

		clearLastError();

		ftDevice.close();
		Logger.addLog(Tag.Obdcon, "Device closed");

		return true;
	}
	
	/**
	 * Raises DTR, holds it for five seconds, then clears it. Each step writes lastStatus on its
	 * own, so the value left at the end reflects the clear step.
	 */
	@Override
	public void enableBootLoaderMode()
	{
		if(ftDevice != null)
		{
			try
			{
				Logger.addLog(Tag.Obdcon, "Setting DTR...");
				ftDevice.setDtr();
				Logger.addLog(Tag.Obdcon, "Setting DTR - success");
				lastStatus = Status.OK;
			}
			catch (Exception e)
			{
				lastStatus = Status.ENABLE_BOOTLOADERMODE_FAILED;
				setLastError(ConnectionError.ErrorSettingDTR, e.getMessage());
				Logger.addWarning(Tag.Obdcon,"An error while setting DTR: "+e.toString());
			}
			
			try
			{
				// Blocks the calling thread for 5000 ms. An interrupt is only printed, and DTR is
				// still cleared afterwards.
				Thread.sleep(5000);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}
			
			try
			{
				Logger.addLog(Tag.Obdcon, "Clearing DTR...");
				ftDevice.clrDtr();
				Logger.addLog(Tag.Obdcon, "Clearing DTR - success");
				lastStatus = Status.OK;
			}
			catch (Exception e)
			{
				lastStatus = Status.ENABLE_BOOTLOADERMODE_FAILED;
				setLastError(ConnectionError.ErrorClearingDTR, e.getMessage());
				Logger.addWarning(Tag.Obdcon,"An error while clearing DTR: "+e.toString());
			}

		} else
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
		}
	}
	
	/**
	 * Reconfigures an already opened chip for the given rate; returns 0 on success and -1 when the
	 * handle is null, not open, or any setup call throws.
	 */
	@Override
	public int findInterface(long baudRate)
	{

		Logger.addLog(Tag.Debug, "FTDI find interface start");


		if (ftDevice == null)
		{
			Logger.addWarning(Tag.Obdcon, "Failed to open device - null");
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			return -1;
		}


		// drop the device if it is not open
		if (!ftDevice.isOpen())
		{
			Logger.addWarning(Tag.Obdcon, "Failed to open device - not open");
			lastStatus = Status.INTERFACE_NOT_FOUND;
			ftDevice = null;
			return -1;

		}


		try
		{
			Logger.addLog(Tag.Debug, "Device " + ftDevice.getDeviceInfo().serialNumber + " opened");
			// Mask 0 and mode 0 put the chip back into its default serial mode before the line
			// settings are applied.
			ftDevice.setBitMode((byte) 0, (byte) 0);

			// Latency timer of 16 ms, the same value write sets again before each transfer.
			ftDevice.setLatencyTimer((byte) 16);

			//set the baud rate
			ftDevice.setBaudRate((int) baudRate);
			// The rate is stored only after setBaudRate returns without throwing, so getCommState reports
			// the last applied value. Rates above Integer.MAX_VALUE wrap in the int cast.
			this.BaudRate = baudRate;

				// 8 data bits, with 0 passed for both the stop-bit and parity settings, which the
				// D2xx constants define as one stop bit and no parity.
				ftDevice.setDataCharacteristics(
														(byte) 8,
														(byte) 0,
														(byte) 0);
			
			//clear DTR
			ftDevice.clrDtr();


			// Flow control 0 (none); the two bytes fill the XON and XOFF character slots the call
			// requires.
			ftDevice.setFlowControl((short) 0, (byte) 11, (byte) 13);

			
			lastStatus = Status.OK;
		}
		catch (Exception e)
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.EEPROMReadingException, e.getMessage());
			Logger.addWarning(Tag.Obdcon,"Error while configuring device: "+e.toString());
			return -1;
		}


		Logger.addLog(Tag.Debug, "FTDI find interface end");


		return 0;
	}

	/**
	 * Returns 0 when no handle exists and -1 when an EEPROM read or the number parse throws; the
	 * argument is not read.
	 */
	public long getChipID(int ftdiId)
	{

		Logger.addLog(Tag.Obdcon, "getChipID");

		long result = -1;


		if(ftDevice == null)
		{
			Logger.addLog(Tag.Obdcon, "ftDevice is null");

			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			return 0;
		}

		try
		{
		    // the chip ID is built from two EEPROM words
		    byte address = 0x43;
		    int v1 = -1, v2 = -1;

			v1 = ftDevice.eepromReadWord((short) address);

			v2 = ftDevice.eepromReadWord((short) (address+1));

		    // The two words are joined as decimal text, not combined as bits. For example, v1 =
		    // 4660 and v2 = 22136 give "466022136", which parses to 466022136. A negative word
		    // such as -1 yields text like "-1-1", which makes Long.valueOf throw, so the result
		    // stays -1.
		    String tempString = Integer.toString(v1) + Integer.toString(v2);
	    
		    result = Long.valueOf(tempString);
		    
		    lastStatus = Status.OK;
	    }
	    catch (Exception e)
		{
	    	Logger.addLog(Tag.Obdcon, "An error while reading from EEPROM." +	e.toString());
	    	lastStatus = Status.FTDI_CHIP_ID_NOT_AVAILABLE;
	    	setLastError(ConnectionError.EEPROMReadingException, e.getMessage());
	    }
	    
	    return result;
	}
	
	/**
	 * Reports the cached BaudRate when a handle exists and -1 otherwise; the handle argument is
	 * ignored.
	 */
	@Override
	public long getCommState(long handle)
	{
		if(ftDevice != null)
		{
			try
			{
				Logger.addLog(Tag.Obdcon, "Setting BaudRate...");
				long result =  this.BaudRate;
				Logger.addLog(Tag.Obdcon, "BaudRate was successfully set");
				lastStatus = Status.OK;
				return result;
			}
			catch (Exception e)
			{
				lastStatus = Status.GETCOMMSTATE_FAILED;
				setLastError(ConnectionError.GetCommStateException, e.getMessage());
				Logger.addWarning(Tag.Obdcon,"An error while setting CommState: "+e.toString());
				return -1;
			}
		}
		else
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			return -1;
		}
	}

	@Override
	public boolean isCreated()
	{
		// Only checks that a handle reference exists; it does not ask whether the device is still
		// open.
		Logger.addLog(Tag.Obdcon, "Checking if FTDI device is connected "+(ftDevice != null));

		lastStatus = Status.OK;
		return (ftDevice != null);
	}

	/**
	 * Opens the first chip whose description matches and applies the default setup. If getInstance
	 * throws on first use, ftdid2xx is still null, so the synchronized block throws a
	 * NullPointerException. The outer catch turns that into CONNECTION_DOES_NOT_EXISTS.
	 */
	public boolean openByDescription(String Description)
	{
		
		Logger.addLog(Tag.Obdcon, "Opening device by description...");
		// Get the D2xx manager instance
		try
		{
			ftdid2xx =  D2xxManager.getInstance(context);
		}
		catch (D2xxManager.D2xxException e)
		{
			e.printStackTrace();
			Logger.addError(Tag.Obdcon,"Failed D2xxManager.getInstance(context)",e);
		}


		try
		{
			Logger.addLog(Tag.Obdcon, "Opening device by description...");

			synchronized (ftdid2xx)
			{
				ftDevice = ftdid2xx.openByDescription(context, Description, null);

			}



			try
			{

				// Waits one second after opening before isOpen is checked. An interrupt returns
				// false with ftDevice left as the open call set it.
				Thread.sleep(1000);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
				Logger.addLog(Tag.Obdcon, "Interrupted");
				return false;
			}



		}
		catch (Exception e)
		{
			lastStatus = Status.CONNECTION_DOES_NOT_EXISTS;
			setLastError(ConnectionError.ErrorConnectingFTDI, e.getMessage());
			Logger.addLog(Tag.Obdcon, "Opening device by description failed.");
			return false;
		}

		if(ftDevice == null)
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			Logger.addWarning(Tag.Obdcon, "Failed to open device - null.");
			return false;
		}

		// drop the device if it is not open
		if(!ftDevice.isOpen())
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNotOpened, "FTDI device not opened.");
			Logger.addWarning(Tag.Obdcon, "Failed to open device - not open");
			ftDevice = null;
			return false;

		}

		lastStatus = Status.OK;

		Logger.addLog(Tag.Debug,"Device "+ftDevice.getDeviceInfo().serialNumber+" opened");

		ftDevice.setBitMode((byte) 0, (byte) 0);

		// Fixed 38400 baud; BaudRate is not updated here, so getCommState keeps returning the
		// earlier cached value.
		ftDevice.setBaudRate(38400);


		ftDevice.setDataCharacteristics(
								   (byte)8,
								   (byte) 0,
								   (byte) 0);

		ftDevice.setFlowControl((short) 0, (byte) 11, (byte) 13);

		return true;
	}
	
	/**
	 * Same sequence as openByDescription, keyed on the USB location number. When the handle is
	 * null or not open it records an error but leaves lastStatus unchanged.
	 */
	public boolean openByLocation(int location)
	{
		Logger.addLog(Tag.Obdcon, "Opening device by location...");
		// Get the D2xx manager instance
		try
		{
			ftdid2xx =  D2xxManager.getInstance(context);
		}
		catch (D2xxManager.D2xxException e)
		{
			e.printStackTrace();
			Logger.addError(Tag.Obdcon,"Failed D2xxManager.getInstance(context)",e);
		}


		try
		{
			Logger.addLog(Tag.Obdcon, "Opening device by location...");

			synchronized (ftdid2xx)
			{
				ftDevice = ftdid2xx.openByLocation(context, location, null);
			}

			try
			{

				Thread.sleep(1000);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
				Logger.addLog(Tag.Obdcon, "Interrupted");
				return false;
			}



		}
		catch (Exception e)
		{
			lastStatus = Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
			setLastError(ConnectionError.ErrorConnectingFTDI, e.getMessage());
			Logger.addWarning(Tag.Obdcon, "Opening device by description failed.");
			return false;
		}


		if(ftDevice == null)
		{
			Logger.addWarning(Tag.Obdcon, "Failed to open device - null");
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			return false;
		}

		// drop the device if it is not open
		if(!ftDevice.isOpen())
		{
			Logger.addWarning(Tag.Obdcon,"Failed to open device - not open");
			setLastError(ConnectionError.FTDIdeviceNotOpened, "FTDI device is not opened");
			ftDevice = null;
			return false;

		}

		lastStatus = Status.OK;

		Logger.addLog(Tag.Debug,"Device "+ftDevice.getDeviceInfo().serialNumber+" opened");


		ftDevice.setBitMode((byte) 0, (byte) 0);

		ftDevice.setBaudRate(38400);


		ftDevice.setDataCharacteristics(
								   (byte)8,
								   (byte) 0,
								   (byte) 0);

		ftDevice.setFlowControl((short) 0, (byte) 11, (byte) 13);

		return true;
	}

	/**
	 * Rebuilds the device list first and attempts the open only when at least one chip is listed.
	 * Failures here are reported as CONNECTION_IS_BROKEN_OR_TERMINATED.
	 */
	public boolean openBySerialNumber(String serialNumber)
	{	
		Logger.addLog(Tag.Obdcon, "Opening device by serial number...");
		// Get the D2xx manager instance
		try
		{
			ftdid2xx =  D2xxManager.getInstance(context);
		}
		catch (D2xxManager.D2xxException e)
		{
			e.printStackTrace();
			Logger.addError(Tag.Obdcon,"Failed D2xxManager.getInstance(context)",e);
		}

		// Get the device count of how many D2xx devices are connected
		int devCount = ftdid2xx.createDeviceInfoList(context);
		Log.i("CommunicationFTDI.java", "Found " + devCount + "  devices");


		
		if (devCount>0)
		{

			try
			{
				Logger.addLog(Tag.Obdcon, "Opening device by serial number...");

				synchronized (ftdid2xx)
				{
					// The lock on the shared manager serialises opens made by different instances,
					// such as the probes in Available.
					ftDevice = ftdid2xx.openBySerialNumber(context, serialNumber, null);
				}

				try
				{

					Thread.sleep(1000);
				} catch (InterruptedException e1)
				{
					e1.printStackTrace();
					Logger.addLog(Tag.Obdcon, "Interrupted");
					return false;
				}



			}
			catch (Exception e)
			{
				lastStatus = Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
				setLastError(ConnectionError.ErrorConnectingFTDI, e.getMessage());
				Logger.addWarning(Tag.Obdcon, "Opening device by serial number failed.");
				return false;
			}

			if(ftDevice == null)
			{
				lastStatus = Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
				Logger.addWarning(Tag.Obdcon,"Failed to open device - null");
				setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
				return false;
			}

			// drop the device if it is not open
			if(!ftDevice.isOpen())
			{
				lastStatus = Status.CONNECTION_IS_BROKEN_OR_TERMINATED;
				Logger.addWarning(Tag.Obdcon,"Failed to open device - not open");
				setLastError(ConnectionError.FTDIdeviceNotOpened, "FTDI device is not opened");
				ftDevice = null;
				return false;

			}


			lastStatus = Status.OK;

			Logger.addLog(Tag.Debug,"Device "+ftDevice.getDeviceInfo().serialNumber+" opened");
			ftDevice.setBitMode((byte) 0, (byte) 0);

			ftDevice.setBaudRate(38400);

				ftDevice.setDataCharacteristics(
								(byte) 8,
								(byte) 0,
								(byte) 0);

			ftDevice.setFlowControl((short) 0, (byte) 11, (byte) 13);
		}

		return true;
	}

	/**
	 * Returns -1 when checkInterrupted reports true or the driver read throws, and 0 when the
	 * handle is null or nothing is queued. Otherwise it returns the byte count after
	 * checkUTF8Encoding.
	 */
	@Override
	public int read(int handle, byte[] buffer, int bytesToRead)
	{

		if(checkInterrupted() == true)
			return -1;

		int bytesToReadInQueue;
		int bytesReaded = 0;
		
		if(ftDevice == null)
		{
			lastStatus = Status.READ_FAILED;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
			return 0;
		}
		
		// -1 when the device is not open, -2 when it has no receive queue
		bytesToReadInQueue = ftDevice.getQueueStatus();
		
		if (bytesToReadInQueue > 0)
		{	
			// read at most 1000 bytes at once
			bytesToRead = Math.min(bytesToRead, 1000);
			// Reads no more than is already queued. For example, a request for 2048 bytes is first
			// capped to 1000; with 300 bytes queued, 300 ≤ 1000, so 300 are read.
			if (bytesToReadInQueue <= bytesToRead)
			{
				bytesToRead = bytesToReadInQueue;
			}
			try
			{
				// The third argument is a 10 ms wait limit for the read.
				bytesReaded = ftDevice.read(buffer, bytesToRead,10);

				// The count returned here replaces the raw count for both the log and the return
				// value.
				bytesReaded = checkUTF8Encoding(buffer, bytesReaded);
				lastStatus = Status.OK;

				String readStr = "";

				for (int i =0; i < bytesReaded; i++)
				{
					readStr += (char) buffer[i];
				}

				// Carriage returns are shown as \r so each reply stays on one log line.
				Logger.addLog(Tag.Debug,"Read: '"+ new String(buffer, 0, bytesReaded).replace("\r","\\r")+"'");

				return bytesReaded;
			}
			catch (Exception e)
			{
				lastStatus = Status.READ_FAILED;
				setLastError(ConnectionError.ErrorReadingFTDI, e.toString());
				Logger.addWarning(Tag.Obdcon, "Error while reading: "+e.toString());
				return -1;
			}
		}
		
		lastStatus = Status.OK;
		
		return 0;
	}
	
	/**
	 * Applies a new rate to the open chip; on failure the cached rate and the chip keep their
	 * previous value.
	 */
	@Override
	public void setCommState(long baudRate)
	{
		if(ftDevice != null)
		{
			try
			{
				Logger.addLog(Tag.Obdcon, "Setting BaudRate...");
				ftDevice.setBaudRate((int)baudRate);
				// The cached rate changes only when setBaudRate does not throw.
				this.BaudRate = baudRate;
				Logger.addLog(Tag.Obdcon, "BaudRate was successfully set");
				lastStatus = Status.OK;
			}
			catch (Exception e)
			{
				lastStatus = Status.SETCOMMSTATE_FAILED;
				Logger.addWarning(Tag.Obdcon,"An error while setting CommState: "+e.toString());
				setLastError(ConnectionError.SetCommStateException, e.getMessage());
			}
		}
		else
		{
			lastStatus = Status.INTERFACE_NOT_FOUND;
			setLastError(ConnectionError.FTDIdeviceNull, "FTDI device is null");
		}
		
	}

	@Override
	public void write(byte[] data, int size)
	{
		int bytesWritten = -1;


		Logger.addLog(Tag.Debug,"Writing... '"+new String(data,0,size)+"'");
		Logger.addLog(Tag.Debug, "Writting to device...");

		try {
			// Resets the latency timer to 16 ms before every transfer. A null handle throws here
			// and is reported as WRITE_FAILED.
			ftDevice.setLatencyTimer((byte) 16);

			// Only the first size bytes are written. The call waits until this device's request
			// completes: -1 when the device is not open or the request could not be queued, -99 when
			// the wait fails.
			bytesWritten = ftDevice.write(Arrays.copyOf(data, size));

			lastStatus = Status.OK;
			Logger.addLog(Tag.Debug,bytesWritten+" bytes written to device");

		}
		catch (Exception e)
		{
			lastStatus = Status.WRITE_FAILED;
			setLastError(ConnectionError.ErrorWritingFTDI, e.toString());
			Logger.addError(Tag.Obdcon, "Error while writing: ",e);
		}
	}
	
}
