/*
 * Debug screen for the locally stored license. It fills editable fields with the active license's
 * name, email and three keys, shows two phone identifiers and registration data, and wires buttons
 * to listeners that each receive this fragment. onCreateView fetches the LicenseManager from
 * RepositoryManager's local storage, and onViewCreated then binds the views and populates them, so
 * the fields and licenseManager are set before any button can be pressed. The fields and
 * licenseManager are public, and the listeners are handed this fragment.
 */
package eu.veltero.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.repository.RepositoryManager;
import app.ui.base.BaseTitledFragment;
import app.debug.license.ClearLicenseListener;
import app.debug.license.FillTestLicenseListener;
import app.debug.license.ResetIntroListener;
import app.debug.license.SaveLicenseListener;

import eu.veltero.core.account.license.License;
import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.account.license.PhoneId;
import eu.veltero.maxielm.R;

public class EnterLicenseFragment extends BaseTitledFragment {

    public LicenseManager licenseManager;

    public EditText nameField;
    public EditText emailField;
    public EditText key1Field;
    public EditText key2Field;
    public EditText key3Field;

    /**
     * Requires licenseManager, set in onCreateView, and the five fields, bound in onViewCreated.
     * It also needs an active license, whose values overwrite whatever is in the fields.
     */
    public final void populateFields() {
        License l = licenseManager.getActiveLicense();
        nameField.setText(l.getName());
        emailField.setText(l.getEmail());
        key1Field.setText(l.getKey1());
        key2Field.setText(l.getKey2());
        key3Field.setText(l.getKey3());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager is fetched here so it already exists when onViewCreated calls populateFields.
        licenseManager = RepositoryManager.getInstance().localStorage.getLicenseManager();
        return inflater.inflate(R.layout.debug_fragment_enter_license, container, false);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleText("License");

        View saveButton = view.findViewById(R.id.saveButton);
        View testLicenseButton = view.findViewById(R.id.miloszButton);
        View clearButton = view.findViewById(R.id.clearButton);
        View clearPrivacySettings = view.findViewById(R.id.clearPrivacySettings);

        nameField = view.findViewById(R.id.nameEditText);
        emailField = view.findViewById(R.id.emailEditText);
        key1Field = view.findViewById(R.id.key1EditText);
        key2Field = view.findViewById(R.id.key2EditText);
        key3Field = view.findViewById(R.id.key3EditText);

        // Called on every view creation, so each time the view is rebuilt the fields are reloaded
        // from the stored license.
        populateFields();

        TextView phoneIdOne = view.findViewById(R.id.idFirstText);
        TextView phoneIdTwo = view.findViewById(R.id.idSecondText);
        TextView phoneRegistrationData = view.findViewById(R.id.registrationDataText);

        // The phone identifiers are display-only and set once here; they are not refreshed while
        // the view exists.
        PhoneId phoneId = PhoneId.get();
        phoneIdOne.setText(phoneId.getFirst());
        phoneIdTwo.setText(phoneId.getSecond());
        phoneRegistrationData.setText(phoneId.getRegistrationData());

        // Resetting privacy settings, saving, filling a test license and clearing are each handled
        // by a listener built with this fragment.
        clearPrivacySettings.setOnClickListener(new ResetIntroListener(this));

        saveButton.setOnClickListener(new SaveLicenseListener(this));
        testLicenseButton.setOnClickListener(new FillTestLicenseListener(this));
        clearButton.setOnClickListener(new ClearLicenseListener(this));

    }
}
