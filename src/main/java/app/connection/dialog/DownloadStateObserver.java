/*
 * Switches the download dialog between three panels as the view model state changes. It shows a
 * spinner while the info loads, the question with the download size, and the progress panel for
 * the remaining state. It reads the size from the view model's languageInfo, so that field must be
 * set before the state becomes Question.
 */
package app.connection.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.core.TextResources;
import app.ui.ViewHelper;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.Locale;

public final class DownloadStateObserver implements Observer<DownloadViewModel.DownloadState> {
    public final DownloadLanguageDialog fragment;
    public final ProgressBar progressBar;
    public final View questionContainer;
    public final View progressContainer;
    public final View rootView;

    public DownloadStateObserver(
            DownloadLanguageDialog fragment, ProgressBar progressBar, View questionContainer,
            View progressContainer, View rootView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.questionContainer = questionContainer;
        this.progressContainer = progressContainer;
        this.rootView = rootView;
    }

    @Override
    public final void onChanged(DownloadViewModel.DownloadState state) {
        // LiveData can deliver null; the panels stay as they are then.
        if (state == null)
            return;

        if (state == DownloadViewModel.DownloadState.LoadInfo) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the question still takes up its space while the
            // spinner shows.
            questionContainer.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(View.GONE);
        } else if (state == DownloadViewModel.DownloadState.Question) {
            progressBar.setVisibility(View.GONE);
            questionContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            // Divides by 10^6 and rounds to two places: a langDbSize of 12345678 gives "12.35 MB".
            String size = String.format(Locale.ENGLISH, "%.2f MB", fragment.viewModel.languageInfo.langDbSize / (float) 1e6);
            String warningFormat = TextResources.getString(LocalizedString.network_langDownloadWarning);
            String warning = String.format(Locale.ENGLISH, warningFormat, size);
            ViewHelper.setText(rootView.findViewById(R.id.warningTextView), warning);
        } else {
            progressBar.setVisibility(View.GONE);
            questionContainer.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
        }
    }
}
