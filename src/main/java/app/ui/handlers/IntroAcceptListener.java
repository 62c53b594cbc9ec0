/*
 * Records acceptance of the introduction screen. It turns on crash reporting in Settings, stores
 * key_is_intro_accepted as true in preferences, and then tells the fragment's listener if one is
 * set.
 */
package app.ui.handlers;

import android.view.View;

import app.account.CoroutineUtils;

import eu.veltero.core.Settings;
import eu.veltero.ui.ecu.IntroductionFragment;

import java.util.Objects;

public final class IntroAcceptListener implements View.OnClickListener {
    public final IntroductionFragment fragment;

    public IntroAcceptListener(IntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        Settings.getInstance().setEnabledCrashlytics(fragment.requireContext(), true);
        // Written before the listener runs, so code reached from the callback already sees the
        // flag.
        CoroutineUtils.putBooleanPreference(fragment.requireContext(), "key_is_intro_accepted", true);
        IntroductionFragment.IntroductionListener introductionListener = fragment.listener;
        // Without a listener the choice is still saved, but nothing moves on.
        if (introductionListener != null) {
            introductionListener.onIntroductionAccepted();
        }
    }
}
