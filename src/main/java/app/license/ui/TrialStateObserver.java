/*
 * On each change, ignoring the observed value itself, reads the current license state and builds a
 * matching LicenseDialogFragment. Trial gets a dialog with the days left and TrialFinished a
 * finished dialog; not-ready and missing licenses get the CoroutineUtils license dialog, and any
 * other state throws. The dialog is shown in the menu fragment's child fragment manager, so the
 * host activity must implement LicenseDialogFragment.DialogListener or attaching fails.
 */
package app.license.ui;

import android.os.Bundle;

import app.core.TextResources;
import app.account.CoroutineUtils;
import app.license.storage.LicenseState;
import app.repository.RepositoryManager;

import eu.veltero.core.AppType;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.ui.menu.MenuFragment;

import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.Locale;

public final class TrialStateObserver implements Observer {
    public final /* synthetic */ MenuFragment menuFragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MenuFragment menuFragment = this.menuFragment;

        LicenseDialogFragment licenseDialog = null;
        LicenseState state = RepositoryManager.getInstance().localStorage.getLicenseManager().getLicenseState();
        if (state == LicenseState.Trial) {
            LicenseDialogFragment.DialogConfig config = new LicenseDialogFragment.DialogConfig();
            config.iconRes = R.drawable.ico_account_large;
            config.title = TextResources.getString(LocalizedString.trial_title);
            int daysLeft = RepositoryManager.getInstance().localStorage.getLicenseManager().getLeftDaysOfTrial();
            LocalizedString localizedString = LocalizedString.trial_info;
            // Locale.ENGLISH fixes number formatting, so 12 days left always renders as 12 in
            // ASCII digits, whatever the device locale.
            Object[] args = {daysLeft};
            Locale locale = Locale.ENGLISH;
            String text = TextResources.getString(localizedString);
            Object[] copyOf = Arrays.copyOf(args, args.length);
            config.message = String.format(locale, text, copyOf);
            config.secondaryMessage = TextResources.getString(LocalizedString.trial_msg);
            config.showClientPanelButton = true;
            // With showOkButton set, isBackPressEnabled() returns true instead of finishing the
            // activity.
            config.showOkButton = true;
            licenseDialog = new LicenseDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("arg_params", config);
            licenseDialog.setArguments(arguments);
        } else if (state == LicenseState.LicenseNotReady) {
            licenseDialog = CoroutineUtils.createLicenseDialog();
        } else if (state == LicenseState.TrialFinished) {
            LicenseDialogFragment.DialogConfig config2 = new LicenseDialogFragment.DialogConfig();
            config2.iconRes = R.drawable.ico_account_large;
            config2.title = TextResources.getString(LocalizedString.trial_finishedTitle);
            // No secondary message is set, so the dialog hides the separator and the second text.
            config2.message = TextResources.getString(LocalizedString.trial_finishedMsg);
            config2.showClientPanelButton = true;
            config2.showOkButton = true;
            licenseDialog = new LicenseDialogFragment();
            Bundle arguments2 = new Bundle();
            arguments2.putSerializable("arg_params", config2);
            licenseDialog.setArguments(arguments2);
        } else if (state == LicenseState.NoLicense) {
            // The new Throwable puts the current stack trace into the error log; the same license
            // dialog as in the not-ready case is then used.
            Logger.addError(Logger.Tag.Debug, "No active license, no trial", new Throwable());
            licenseDialog = CoroutineUtils.createLicenseDialog();
        } else {
            // States outside these four, such as Active, end in a RuntimeException naming the
            // state.
            throw new RuntimeException("License state invalid " + state);
        }
        // The built dialog is shown only for the Maxi327 app type; for other types it is
        // discarded.
        if (AppType.appType == AppType.Maxi327) {
            licenseDialog.show(menuFragment.getChildFragmentManager(), null);
        }
    }

    public TrialStateObserver(MenuFragment menuFragment) {
        super();
        this.menuFragment = menuFragment;
    }
}
