/*
 * Reacts to a new splash error message by showing it in a toast prefixed with "Error: " and then
 * finishing the splash activity. A null or empty message is ignored, so resetting the message
 * closes nothing.
 */
package app.splash;

import app.account.CoroutineUtils;
import eu.veltero.ui.launch.splash.SplashActivity;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class LoadErrorObserver implements Observer<Object> {
    public final SplashActivity activity;

    @Override
    public final void onChanged(Object obj) {
        String message = (String) obj;
        Objects.requireNonNull(activity);
        if (message != null && !message.isEmpty()) {
            CoroutineUtils.showToast(activity, "Error: " + message);
            activity.finish();
        }
    }


    public LoadErrorObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
