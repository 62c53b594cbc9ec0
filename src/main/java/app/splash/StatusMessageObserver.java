package app.splash;

import eu.veltero.ui.launch.splash.SplashActivity;

import i.p.v;

import java.util.Objects;

/**
 * Copies status messages into the splash loading text.
 */
public final class StatusMessageObserver implements v {
    public final SplashActivity activity;

    @Override
    public final void a(Object obj) {
        String message = (String) obj;
        Objects.requireNonNull(activity);
        // Null values are skipped, so the text keeps its last message.
        if (message != null) {
            activity.loadingTextView.setText(message);
        }
    }


    public StatusMessageObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
