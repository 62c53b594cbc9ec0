/*
 * Asks the system to turn Bluetooth on, starting the request for a result so that the fragment's
 * onActivityResult can refill the device list.
 */
package app.connection.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

public final class BtEnableClickListener implements View.OnClickListener {
    public final BtDeviceSelectFragment fragment;

    public BtEnableClickListener(BtDeviceSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // onActivityResult checks for request code 1 before it refreshes.
        fragment.startActivityForResult(enableBtIntent, 1);
    }
}
