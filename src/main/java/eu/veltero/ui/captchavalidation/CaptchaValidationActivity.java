package eu.veltero.ui.captchavalidation;

import android.content.Intent;
import android.os.Bundle;

import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseActivity;

import i.l.b.r;

public class CaptchaValidationActivity extends BaseActivity implements CaptchaFragment.CaptchaTokenListener {

    public static final int CANCELED_RESULT_CODE = RESULT_CANCELED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate handles the restart in this case, so no layout or fragment is set
        // up.
        if (!isAppInitialized()) {
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_captcha_validation);
        setupCarTop();

        // A new fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            CaptchaFragment fragment = new CaptchaFragment();
            r fragmentManager = this.I();
            i.l.b.a transaction = new i.l.b.a(fragmentManager);
            transaction.i(R.id.mainFragmentContainer, fragment, null);
            transaction.e();
        }

        // Relies on setupCarTop having found car_top in this layout; otherwise carTopView is null.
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
