package app.cockpit.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.connection3.ConnectionHolder;

import eu.veltero.maxielm.R;

/**
 * Shows the phone battery level from system broadcasts.
 */
public class PhoneBatteryWidget extends BatteryWidget {

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra shows 0.
            int level = intent.getIntExtra("level", 0);

            setValue(Integer.toString(level));

        }

    };

    public PhoneBatteryWidget(ConnectionHolder context) {
        super(context);

        setLevel(R.drawable.cockpit_phone_battery);

        titleView.setText("Phone".toUpperCase());
        needsInvalidate = true;

        unitView.setText("%");
        needsInvalidate = true;

        // The receiver is registered only while the cockpit is resumed, as the sensor widgets do.
        // The battery-changed broadcast is sticky, so the current level arrives right after
        // registering.
        context.addPauseListener(new ConnectionHolder.PauseListener() {
            @Override
            public void onResume() {
                context.appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }

            @Override
            public void onPause() {
                context.appContext.unregisterReceiver(batteryReceiver);
            }
        });

    }

}
