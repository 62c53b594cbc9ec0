package app.launch.account.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.ExternalSignUpFragment;

/**
 * While loading, the progress bar shows and the form can't be changed or sent again. A null value
 * leaves the views unchanged.
 */
public final class ExternalSignUpLoadingObserver implements Observer<Boolean> {
    public final ExternalSignUpFragment fragment;

    public ExternalSignUpLoadingObserver(ExternalSignUpFragment externalSignUpFragment) {
        this.fragment = externalSignUpFragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        boolean enabled = !loading;
        fragment.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        fragment.submitButton.setEnabled(enabled);
        fragment.termsCheckBox.setEnabled(enabled);
        fragment.marketingCheckBox.setEnabled(enabled);
    }
}
