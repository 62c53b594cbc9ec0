package app.db.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.network.DbInfo;

import app.repository.RepositoryManager;

import app.throttle.ThrottledMessage;

import app.ui.base.FullScreenDialogFragment;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import i.a0.m_2;
import i.p.e0;

/**
 * A full-screen dialog that loads the database info, asks to update, shows download progress and
 * reports the outcome.
 */
public class DbUpdateDialog extends FullScreenDialogFragment {
    public static final int version;

    static {
        version = 0;
    }

    @Override
    public View F0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update_db_dialog, container, false);
    }

    @Override
    public void U0() {
        super.U0();
    }

    public DbUpdateViewModel viewModel;
    public ThrottledMessage cancelHint = new ThrottledMessage(LocalizedString.databases_pressAgainToCancel);
    public View questionContainer;
    public View progressContainer;
    public View loadInfoContainer;
    public View currentPanel = null;
    public ViewGroup mainContainer;
    public boolean argsHandled = false;

    @Override
    public void W0(View view, Bundle savedInstanceState) {
        super.W0(view, savedInstanceState);

        questionContainer = view.findViewById(R.id.questionContainer);
        progressContainer = view.findViewById(R.id.progressContainer);
        loadInfoContainer = view.findViewById(R.id.loadInfoContainer);
        mainContainer = view.findViewById(R.id.mainContainer);
        // All panels start hidden; showPanel makes one visible at a time.
        questionContainer.setVisibility(View.INVISIBLE);
        progressContainer.setVisibility(View.GONE);
        loadInfoContainer.setVisibility(View.INVISIBLE);
        View yesButton = view.findViewById(R.id.yesButton);
        View noButton = view.findViewById(R.id.noButton);
        TextView progressText = view.findViewById(R.id.progressTextView);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // The maximum is 1000 to match getProgressMillis in ProgressObserver.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        // Set Translations
        j.g.a.e.a.G(h1().findViewById(R.id.questionTextView), LocalizedString.network_newDbAvailable);
        j.g.a.e.a.G(h1().findViewById(R.id.warningTextView), LocalizedString.network_dbUpdateWarning);
        j.g.a.e.a.G(h1().findViewById(R.id.longTimeWarning), LocalizedString.databases_longTimeWarning);
        j.g.a.e.a.G(h1().findViewById(R.id.yesButton), LocalizedString.button_ok);
        j.g.a.e.a.G(h1().findViewById(R.id.noButton), LocalizedString.button_cancel);

        viewModel = new e0(this).a(DbUpdateViewModel.class);
        viewModel.state.f(p0(), new StateObserver(this));
        viewModel.closeEvent.f(p0(), new CloseObserver(this));
        viewModel.progress.f(p0(), new ProgressObserver(progressText, progressBar));

        // Update Click Listener
        yesButton.setOnClickListener(new UpdateClickListener(this));

        // Close Click Listener
        noButton.setOnClickListener(new CloseClickListener(this));

        // Use the database info from the arguments, otherwise load it
        if (savedInstanceState == null && !argsHandled) {
            Bundle args = i_3;
            if (args != null) {
                argsHandled = true;
                DbInfo info = (DbInfo) args.getSerializable("key_db_info");
                // loading is kept in the view model, so an info load that has already started is
                // not started again.
                if(viewModel.loading)
                    return;
                viewModel.loading = true;
                viewModel.handleInfo(info);
                return;
            }
        }
        // Without usable arguments, the info is loaded for the selected language, and handleInfo
        // then decides between Question and Msg.
        if(!viewModel.loading) {
            viewModel.loading = true;
            viewModel.state.k(DbUpdateViewModel.UpdateState.LoadInfo);
            var settings = Settings.getInstance();
            String selected = settings.getSelectedLanguageCode(viewModel.c_3);
            var repository = RepositoryManager.getInstance();
            viewModel.infoTask = repository.localStorage.loadDbInfo(selected);
            viewModel.infoTask.addResultCallback(result -> viewModel.handleInfo((DbInfo) result));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        o0().x0(0, 0, null);
    }

    @Override
    public boolean isBackPressEnabled() {
        if (viewModel.state.d() != DbUpdateViewModel.UpdateState.Update) {
            return true;
        }
        return cancelHint.show(f1());
    }

    public final void showPanel(View panel) {
        // The first call has no earlier panel to hide. After that, exactly one panel is visible.
        m_2.a(mainContainer, null);
        if(currentPanel != null)
            currentPanel.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        currentPanel = panel;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
