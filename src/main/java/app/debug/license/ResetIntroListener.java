package app.debug.license;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.account.CoroutineUtils;
import eu.veltero.core.Settings;
import eu.veltero.ui.debug.EnterLicenseFragment;

/**
 * "Clear privacy settings": undoes what accepting the introduction stored (the consent and the
 * Crashlytics setting) and the finished intro slides, so both are shown again.
 */
public final class ResetIntroListener implements View.OnClickListener {
    public final EnterLicenseFragment fragment;

    public ResetIntroListener(EnterLicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        CoroutineUtils.putBooleanPreference(context, "key_is_intro_accepted", false);
        Settings.getInstance().setEnabledCrashlytics(context, false);
        Settings.getInstance().setSlidesFinished(context, false);
        Toast.makeText(context, "Privacy settings cleared", Toast.LENGTH_LONG).show();
    }
}
