/*
 * Handles a pick in the language list. If the text database for that language has the same version
 * as the loaded ECU database, the pick is accepted. Otherwise the adapter goes back to the current
 * selection and a DownloadLanguageDialog opens for the chosen language.
 */
package app.connection.dialog;

import android.os.Bundle;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.prirotix.adapter.SingleSelectAdapter;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.resources.ResourceDatabaseInfo;
import eu.veltero.logger.Logger;
import eu.veltero.ui.settings.SettingsFragment;

public final class LanguageSelectedListener implements SingleSelectAdapter.ItemSelectedListener {
    public final SettingsFragment fragment;

    public LanguageSelectedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // app.prirotix.adapter.SingleSelectAdapter.ItemSelectedListener
    public final void onSelected(Object obj, int position) {
        String languageCode = fragment.viewModel.languageCodes.get(position);
        String version = EcuDb.getInstance().getInfo().getVersion();
        ResourceDatabaseInfo info = TextResources.findDatabaseInfo(languageCode);
        Logger.addLog(Logger.Tag.Core,
                languageCode + " " + info.getLanguage() + " - " + info.getVersion());
        // A version match needs no download, so only languageIndex changes and observers update
        // the list.
        if (info.getVersion().equals(version)) {
            fragment.viewModel.setLanguageIndex(position);
        } else {
            // Keep the previous selection until the matching database has been downloaded
            fragment.languageAdapter.setSelectedPosition(fragment.viewModel.languageIndex.getValue().intValue());
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
            // This is the same code that was read into languageCode above.
            String selectedCode = fragment.viewModel.languageCodes.get(position);
            DownloadLanguageDialog dialog = new DownloadLanguageDialog();
            // The default entry at position 0 has an empty code, so the default language takes its
            // place before it is passed as arg_language.
            String language = selectedCode.isEmpty() ? CoroutineUtils.getDefaultLanguage() : selectedCode;
            Bundle bundle = new Bundle();
            bundle.putString("arg_language", language);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, null);
        }
    }
}
