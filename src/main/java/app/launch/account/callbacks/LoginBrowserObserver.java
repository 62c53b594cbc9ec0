package app.launch.account.callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

import java.util.Objects;

public final class LoginBrowserObserver implements Observer {
    public final MyAccountFragment fragment;

    public LoginBrowserObserver(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    /**
     * The emitted String is inserted unchanged as one path segment of the login URL. A null value
     * would appear as the text "null". The VIEW intent is handed to startActivity.
     */
    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://portal.example/profile/login_second_step_in_device_browser/" + str + "/")));
    }
}
