/*
 * Maps each UpdateState onto the dialog. Update shows the progress panel, and Question shows the
 * question panel with version and size text. Msg opens a warning message box with the stored title
 * and body, then dismisses the dialog. Any other state, which means LoadInfo, shows the loading
 * panel, and a null state changes nothing.
 */
package app.db.update;

import app.ui.ViewHelper;
import app.account.CoroutineUtils;

import app.account.network.DbInfo;

import app.core.TextResources;

import app.repository.RepositoryManager;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class StateObserver implements Observer {
    public final DbUpdateDialog dialog;

    @Override
    public final void onChanged(Object o) {
        DbUpdateViewModel.UpdateState state = (DbUpdateViewModel.UpdateState) o;
        int version = DbUpdateDialog.version;
        Objects.requireNonNull(dialog);
        if (state != null) {
            if (state == DbUpdateViewModel.UpdateState.Update) {
                dialog.showPanel(dialog.progressContainer);
            } else if (state == DbUpdateViewModel.UpdateState.Question) {
                dialog.showPanel(dialog.questionContainer);
                // The version shown is the local storage name, inserted into the localized version
                // template.
                String dbVersion = RepositoryManager.getInstance().localStorage.getName();
                LocalizedString databases_dbUpdateVersion = LocalizedString.databases_dbUpdateVersion;
                Object[] args = {dbVersion};
                String versionText = String.format(Locale.ENGLISH, TextResources.getString(databases_dbUpdateVersion), Arrays.copyOf(args, 1));
                Object[] sizeArgs = new Object[1];
                // handleInfo stores dbInfo before it emits Question, so the info is present here.
                DbInfo info = dialog.viewModel.dbInfo;
                // The two sizes are added, divided by 1,000,000 and printed with two decimals; for
                // example 12,345,678 plus 1,000,000 gives 13.345678, shown as 13.35.
                double totalSize = info.langDbSize + info.dbSize;
                sizeArgs[0] = totalSize / 1000000.0d;
                // The English locale keeps a dot as the decimal separator whatever the device
                // language.
                String dbSize = String.format(Locale.ENGLISH, "%.2f", sizeArgs);
                LocalizedString databases_dbUpdateSize = LocalizedString.databases_dbUpdateSize;
                Object[] sizeTextArgs = {dbSize};
                String sizeText = String.format(Locale.ENGLISH, TextResources.getString(databases_dbUpdateSize), Arrays.copyOf(sizeTextArgs, 1));
                ViewHelper.setText(dialog.requireView().findViewById(R.id.versionInfoTextView), versionText);
                ViewHelper.setText(dialog.requireView().findViewById(R.id.sizeInfoTextView), sizeText);
            } else if (state == DbUpdateViewModel.UpdateState.Msg) {
                // The message box goes to the parent fragment manager, so dismissing this dialog
                // right after does not remove it.
                FragmentManager fragmentManager = dialog.getParentFragmentManager();
                String title = dialog.viewModel.messageTitle.getValue();
                String message = dialog.viewModel.messageBody.getValue();
                CoroutineUtils.showMessageBox(fragmentManager, new MessageBox.Config(MessageBox.Icon.Warning, MessageBox.Button.Ok, title, message));
                dialog.dismiss();
            } else {
                dialog.showPanel(dialog.loadInfoContainer);
            }
        }
    }

    public StateObserver(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
