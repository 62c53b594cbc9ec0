/*
 * Shows a toast listing the parameter's allowed characters each time the owning text editor gains
 * focus; losing focus does nothing. TextEditView attaches it only when the parameter has a
 * non-empty set of valid characters.
 */
package app.parameter;

import android.view.View;

import app.account.CoroutineUtils;

import eu.veltero.core.ecu.features.FeatureParameter;

public final class FocusHintListener implements View.OnFocusChangeListener {
    public final TextEditView owner;
    public final FeatureParameter parameter;

    public FocusHintListener(TextEditView owner, FeatureParameter parameter) {
        this.owner = owner;
        this.parameter = parameter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            CoroutineUtils.showToast(
                    owner.getContext(),
                    "Allowed characters: '" + parameter.getValidChars() + "'"
            );
        }
    }
}
