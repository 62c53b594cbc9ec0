/*
 * Copies each new splash status message into the activity's loading text view. A null message
 * leaves the shown text unchanged, and a null activity throws a NullPointerException on the first
 * change.
 */
package app.splash;

import eu.veltero.ui.launch.splash.SplashActivity;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class StatusMessageObserver implements Observer<Object> {
    public final SplashActivity activity;

    @Override
    public final void onChanged(Object obj) {
        String message = (String) obj;
        Objects.requireNonNull(activity);
        if (message != null) {
            activity.loadingTextView.setText(message);
        }
    }


    public StatusMessageObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
