/*
 * Holds a BroadcastReceiver for USB attach, detach and permission broadcasts: on attach it asks
 * UsbManager for permission to use the device, and the reply arrives as a permission broadcast
 * whose result it logs. The constructor only builds the receiver; registering it for these actions
 * is up to code holding the public receiver field.
 */
package app.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import eu.veltero.logger.Logger;

public class UsbConnector {

	public static class UsbPermissionReceiver extends BroadcastReceiver {

		public UsbManager usbManager;

		public UsbPermissionReceiver(Context context){
			usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

			if ("android.hardware.usb.action.ACTION_USB_PERMISSION".equals(action))
			{
				synchronized (context)
				{
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
					{
						Logger.addLog(Logger.Tag.Obdcon, "Permission granted");
					}
					else
					{
						Logger.addLog(Logger.Tag.Obdcon, "Permission denied");
						return;
					}
				}
			}

			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
			{
				synchronized (context)
				{
					Logger.addLog(Logger.Tag.Obdcon, "Device removed");
				}
			}

			if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
			{
				synchronized (context)
				{
					Logger.addLog(Logger.Tag.Obdcon, "Device attached");

					// The reply broadcast carries the action checked above plus
					// EXTRA_PERMISSION_GRANTED, so the same receiver handles it when registered
					// for that action.
					final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("android.hardware.usb.action.ACTION_USB_PERMISSION"), 0);

					usbManager.requestPermission(device, pendingIntent);
				}
			}
		}

	};

	public UsbConnector(Context context){
		this.context = context;
		receiver = new UsbPermissionReceiver(context);
	}


	public UsbPermissionReceiver receiver;
	public Context context;
}
