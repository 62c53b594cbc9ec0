/*
 * Base activity that wraps its context through CoroutineUtils and, on creation, checks whether the
 * application reports itself ready; if it does not, the activity ignores saved state and hands
 * itself to the application to initialize again. setupCarTop builds the shared CarPositioner from
 * the layout's car_top image.
 */
package eu.veltero.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.account.CoroutineUtils;
import app.ui.base.ActivityAware;
import app.ui.view2.CarPositioner;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public CarPositioner carTopView;

    public void setupCarTop() {
        ImageView imageView = findViewById(R.id.car_top);

        // A layout without car_top leaves carTopView null, so subclasses that use carTopView need
        // that view in their layout.
        if (imageView == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        carTopView = new CarPositioner(imageView, metrics);
        carTopView.fit();
        carTopView.moveToDefault(false);
    }

    public boolean isAppInitialized() {
        return ((ActivityAware)getApplicationContext()).isReady();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (newBase != null) {
            super.attachBaseContext(CoroutineUtils.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ActivityAware application = (ActivityAware)getApplicationContext();
        if (!isAppInitialized()) {
            // not initialized, restart
            Logger.addLog(Logger.Tag.App, "App is not initialized, restarting");
            // Passing null drops the saved instance state, so no saved fragments are restored into
            // an app that is not initialized.
            super.onCreate(null);
            application.attachToActivity(this);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

}
