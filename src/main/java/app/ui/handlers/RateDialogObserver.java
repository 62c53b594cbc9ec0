/*
 * Shows a rate-app prompt each time a true value arrives and records the answer in the
 * FeatureFlags singleton. Rate now and no both call setRateDialogAgreed(false); rate now also
 * opens the store page. Later passes the current time to remindRateDialogLater.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.common.core.features.FeatureFlags;
import app.core.TextResources;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.MainActivity;

/**
 * Registered on MessageBoxViewModel.flagEnabledEvent: true shows the rate-app prompt with its
 * three answers (rate now, later, no).
 */
public final class RateDialogObserver implements Observer<Boolean> {
    public final MainActivity mainActivity;

    public RateDialogObserver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onChanged(Boolean due) {
        // Null and false are ignored, so resetting the event to false shows nothing.
        if (due == null || !due) {
            return;
        }
        // Fetched once here and captured by all three button lambdas.
        final FeatureFlags flags = FeatureFlags.getInstance();
        // Not cancelable, so back and outside taps cannot skip the choice.
        new AlertDialog.Builder(mainActivity)
                .setTitle(TextResources.getString(LocalizedString.rate_dialog_title))
                .setMessage(TextResources.getString(LocalizedString.rate_dialog_message))
                .setCancelable(false)
                .setPositiveButton(TextResources.getString(LocalizedString.rate_dialog_ok), (dialog, which) -> {
                    flags.setRateDialogAgreed(false);
                    // Same store page as the outdated-version dialog, opened in the Play Store app.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                    // Pinned to the Play Store package. If it is not installed, startActivity
                    // throws ActivityNotFoundException, which is only logged, with no browser
                    // fallback.
                    intent.setPackage("com.android.vending");
                    try {
                        mainActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.addError(Logger.Tag.App, "Failed to open google play");
                    }
                })
                .setNeutralButton(TextResources.getString(LocalizedString.rate_dialog_cancel),
                        (dialog, which) -> flags.remindRateDialogLater(System.currentTimeMillis()))
                .setNegativeButton(TextResources.getString(LocalizedString.rate_dialog_no),
                        (dialog, which) -> flags.setRateDialogAgreed(false))
                .show();
    }
}
