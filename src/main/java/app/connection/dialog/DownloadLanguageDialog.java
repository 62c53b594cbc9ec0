/*
 * Full-screen dialog that asks whether to download the language database for the "arg_language"
 * argument, then shows the download's progress. A DownloadViewModel scoped to this dialog keeps
 * the state and requests across view re-creation. On the first creation the dialog starts an info
 * request whose result goes to ConnectResultObserver, and UpdateClickListener starts the download.
 * DownloadStateObserver switches between the loading, question and progress panels, and
 * DbUpdateObserver shows task messages. onAttach requires the parent fragment to implement
 * OnResultListener.
 */
package app.connection.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.throttle.ThrottledMessage;
import app.ui.ViewHelper;
import app.ui.base.FullScreenDialogFragment;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.Locale;

public class DownloadLanguageDialog extends FullScreenDialogFragment {
    /**
     * The parent fragment must implement this; onAttach enforces it and keeps the parent in
     * listener until onDetach.
     */
    public interface OnResultListener {
        void onLanguageSelected(String language);
    }

    public OnResultListener listener;
    public DownloadViewModel viewModel;
    /**
     * During an update it decides whether a back press may close the dialog; its show result is
     * returned from isBackPressEnabled.
     */
    public ThrottledMessage exitGuard = new ThrottledMessage(LocalizedString.databases_pressAgainToCancel);
    public String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_download_language, container, false);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the parent reference once detached, so any later use of listener sees null.
        listener = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The language argument is required, and the dialog fails at once without arguments.
        if (getArguments() == null)
            throw new RuntimeException("DownloadLanguageDialog create without arguments!");

        viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
        // Is null if the bundle lacks the key; new Locale(null) below would then throw
        // NullPointerException.
        language = getArguments().getString("arg_language");

        View questionContainer = v.findViewById(R.id.questionContainer);
        View progressContainer = v.findViewById(R.id.progressContainer);
        ProgressBar infoProgressBar = v.findViewById(R.id.infoProgressBar);
        TextView statusText = v.findViewById(R.id.progressTextView);
        ProgressBar progressBar = v.findViewById(R.id.progressBar);
        // Progress values are on a scale of 0 to 1000.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        View yesButton = v.findViewById(R.id.yesButton);
        View noButton = v.findViewById(R.id.noButton);
        ViewHelper.setLocalizedText(v.findViewById(R.id.questionTextView), LocalizedString.network_langUpdateRequired);
        String warningFormat = TextResources.getString(LocalizedString.network_langDownloadWarning);
        // Shows the warning with 0 until DownloadStateObserver fills in the real size in the
        // Question state.
        ViewHelper.setText(v.findViewById(R.id.warningTextView), String.format(Locale.ENGLISH, warningFormat, 0));
        ViewHelper.setLocalizedText(v.findViewById(R.id.longTimeWarning), LocalizedString.databases_longTimeWarning);

        // Names the language in its own locale: if language is a plain code such as "fr", the name
        // is "français".
        Locale locale = new Locale(language);
        String name = locale.getDisplayLanguage(locale);
        String downloadingFormat = TextResources.getString(LocalizedString.network_downloadingLang);
        statusText.setText(String.format(Locale.ENGLISH, downloadingFormat, name));

        // Request the language info only once per view model.
        if (viewModel.languageCode == null) {
            viewModel.languageCode = TextResources.languageFromFileName(language);
            // The handle is kept on the view model so that onCleared can cancel it.
            viewModel.infoRequest = RepositoryManager.getInstance().localStorage.getEcuInfo(viewModel.languageCode);
            viewModel.infoRequest.addResultCallback(new ConnectResultObserver(viewModel));
        }
        yesButton.setOnClickListener(new UpdateClickListener(this));
        noButton.setOnClickListener(new CancelClickListener(this));

        // Both observers follow the view lifecycle from getViewLifecycleOwner(), so they are attached again each time
        // the view is created.
        viewModel.state.observe(getViewLifecycleOwner(), new DownloadStateObserver(
                this, infoProgressBar, questionContainer, progressContainer, v));
        // Receives TaskState values, including the failure that UpdateClickListener posts when
        // local storage is simulated.
        viewModel.message.observe(getViewLifecycleOwner(), new DbUpdateObserver(this, statusText, progressBar));
    }

    @Override
    public boolean isBackPressEnabled() {
        DownloadViewModel.DownloadState state = viewModel.state.getValue();
        // Only the Updating state is guarded; in LoadInfo and Question, back closes the dialog at
        // once.
        boolean updating = state != null && (state == DownloadViewModel.DownloadState.Updating);
        if (updating)
            return exitGuard.show(requireContext());

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // The instanceof check already excludes null. A missing or wrong parent throws, so the
        // dialog must be shown from an OnResultListener fragment's child fragment manager.
        if (parent != null && parent instanceof OnResultListener) {
            this.listener = (OnResultListener) parent;
        } else {
            String parentName = parent == null ? "parent fragment(null)" : parent.toString();
            throw new RuntimeException(parentName + " must implement OnResultListener");
        }
    }
}
