/*
 * Hosts CaptchaFragment and returns the token it receives to the caller as an activity result.
 * When the fragment's listener delivers a token, the activity sets RESULT_OK with the token under
 * "token_value" and finishes.
 */
package eu.veltero.ui.captchavalidation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseActivity;

public class CaptchaValidationActivity extends BaseActivity implements CaptchaFragment.CaptchaTokenListener {

    public static final int CANCELED_RESULT_CODE = RESULT_CANCELED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app is not ready, BaseActivity's onCreate starts initialization again, and this
        // activity sets no layout.
        if (!isAppInitialized()) {
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_captcha_validation);
        setupCarTop();

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            CaptchaFragment fragment = new CaptchaFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.mainFragmentContainer, fragment, null);
            transaction.commit();
        }

        carTopView.centerCar(false);
    }

    @Override
    public void onTokenReceived(String token) {
        Intent data = new Intent();
        data.putExtra("token_value", token);
        setResult(RESULT_OK, data);
        finish();
    }

}
