/*
 * Runs the log-sending flow inside one fragment container. On first creation it reads an optional
 * serialized EcuLog from the launching intent and hands it to a SendLogsFormFragment added under
 * the tag "logs_form_tag". When the form calls startSendingLogs, that form is swapped for
 * SendingLogsFragment. Both fragments reach this activity through the FormListener and
 * SendingListener interfaces it implements. discardLogAndFinish removes the held log, if there is
 * one, and then closes the activity.
 */
package eu.veltero.ui.sendlog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.license.BackPressHandler;

import eu.veltero.core.logs.EcuLog;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity used for logs sending
 */
public class SendLogsActivity  extends BaseActivity implements SendLogsFormFragment.FormListener, SendingLogsFragment.SendingListener {

    public EcuLog logFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When the app is not initialized, only the base onCreate runs, with no layout, no log and
        // no fragment.
        if(!isAppInitialized()) {
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        setupCarTop();

        if(getIntent().getExtras() != null) {
            logFile = (EcuLog) getIntent().getExtras().getSerializable("log_file_extra");
        }else{
            logFile = null;
        }
        // Only on a fresh start; after recreation the fragment manager restores the form itself,
        // and adding it again would put a second form in the container.
        if(savedInstanceState == null) {
            final Fragment fragment = new SendLogsFormFragment();
            if(logFile != null) {
                final Bundle bundle = new Bundle();
                // The form reads this under "log_arg". Without it, the form shows its question
                // layout instead of the send form.
                bundle.putSerializable("log_arg", logFile);
                fragment.setArguments(bundle);
            }
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction fTransaction = fm.beginTransaction();
            // onBackPressed looks up the form by this tag.
            fTransaction.add(R.id.mainFragmentContainer, fragment, "logs_form_tag");
            fTransaction.commit();
        }
    }

    @Override
    public void startSendingLogs() {
        final Fragment fragment = new SendingLogsFragment();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        // replace removes the form from the container, so findFragmentByTag in onBackPressed
        // returns null from then on and back gets only the default handling.
        fTransaction.replace(R.id.mainFragmentContainer, fragment, null);
        fTransaction.commit();
    }

    @Override
    public void discardLogAndFinish() {
        // logFile is null when the activity was started without extras.
        if(logFile != null) {
            logFile.remove();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the form is shown, back calls its handleBackPress, which leads to
        // discardLogAndFinish here, and the base back handling still runs afterwards.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("logs_form_tag");
        if(fragment != null) {
            ((BackPressHandler) fragment).handleBackPress();
        }
        super.onBackPressed();
    }
}
