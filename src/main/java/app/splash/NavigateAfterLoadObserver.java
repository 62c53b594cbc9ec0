/*
 * Chooses the next screen once splash loading has finished. When the diagnostic service reports a
 * connection, it opens the main activity with the LicenseResult and DbInfo stored in the view
 * model. Otherwise it opens the intro slides if they were not finished yet, and the sign-in screen
 * if they were. The event value itself is not used.
 */
package app.splash;

import android.content.Intent;

import app.repository.RepositoryManager;
import eu.veltero.core.Settings;
import eu.veltero.intro.SlidesActivity;
import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;
import eu.veltero.ui.launch.splash.SplashActivity;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class NavigateAfterLoadObserver implements Observer<Object> {
    public final SplashActivity activity;

    @Override
    public final void onChanged(Object obj) {
        SplashActivity splashActivity = this.activity;
        Void empty = (Void) obj;
        Objects.requireNonNull(splashActivity);
        Logger.addLog(Logger.Tag.Debug, "isLoadedEvent");
        Logger.addLog(Logger.Tag.App, "finishedLoading");

        // The connection check comes first, so a connected service skips both slides and sign-in
        // even if the slides were never finished.
        if (RepositoryManager.getInstance().localStorage.isConnected()) {

            Logger.addLog(Logger.Tag.App, "MainActivity new instance");
            MainActivity.startMainActivity(splashActivity, splashActivity.viewModel.ecuInfo, splashActivity.viewModel.ecuConfig);

        } else if (!Settings.getInstance().isSlidesFinished(splashActivity)) {
            Intent intent = new Intent(splashActivity, SlidesActivity.class);
            // The slides screen is started with the key_open_sing_activity extra set to true,
            // unlike the direct sign-in path below.
            intent.putExtra("key_open_sing_activity", true);
            splashActivity.startActivity(intent);
        } else {
            Intent signInIntent = new Intent(splashActivity, SignInActivity.class);
            splashActivity.startActivity(signInIntent);
        }
    }


    public NavigateAfterLoadObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
