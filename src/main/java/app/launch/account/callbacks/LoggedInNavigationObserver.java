package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

import java.util.Objects;

public final class LoggedInNavigationObserver implements Observer {
    public final MyAccountFragment fragment;

    public LoggedInNavigationObserver(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    /**
     * Only a non-null true value calls the host's onContinue() (sign-in). A null or false emission has no effect.
     */
    @Override
    public void onChanged(Object obj) {
        Objects.requireNonNull(fragment);
        Boolean bool = (Boolean) obj;
        if (bool != null && bool.booleanValue()) {
            fragment.listener.onContinue();
        }
    }
}
