/*
 * Full-screen dialog that asks whether to download a newer database, shows the download progress
 * and reports the outcome. The flow state lives in DbUpdateViewModel. StateObserver,
 * ProgressObserver and CloseObserver turn its LiveData into panel switches, progress bar updates
 * and dismissal. Database info comes from the key_db_info argument or from a local-storage task
 * started here. Either way handleInfo moves the state to Question or Msg. The view model's loading
 * flag keeps the info from being fetched twice when the view is recreated while the view model
 * survives.
 */
package app.db.update;

import app.ui.ViewHelper;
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

import androidx.transition.TransitionManager;
import androidx.lifecycle.ViewModelProvider;

public class DbUpdateDialog extends FullScreenDialogFragment {
    public static final int version;

    static {
        version = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is not attached to the container, because the fragment framework
        // attaches the view returned here.
        return inflater.inflate(R.layout.dialog_update_db_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public DbUpdateViewModel viewModel;
    /**
     * During an update, the value returned by this hint's show decides whether a back press is
     * allowed.
     */
    public ThrottledMessage cancelHint = new ThrottledMessage(LocalizedString.databases_pressAgainToCancel);
    public View questionContainer;
    public View progressContainer;
    public View loadInfoContainer;
    /**
     * Null until the first showPanel call, so that call has no previous panel to hide.
     */
    public View currentPanel = null;
    public ViewGroup mainContainer;
    /**
     * Set once the arguments are consumed, so a later onViewCreated on the same instance does not
     * read them again.
     */
    public boolean argsHandled = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        questionContainer = view.findViewById(R.id.questionContainer);
        progressContainer = view.findViewById(R.id.progressContainer);
        loadInfoContainer = view.findViewById(R.id.loadInfoContainer);
        mainContainer = view.findViewById(R.id.mainContainer);
        // All panels start hidden; StateObserver reveals one through showPanel once the state
        // LiveData delivers a value.
        questionContainer.setVisibility(View.INVISIBLE);
        progressContainer.setVisibility(View.GONE);
        loadInfoContainer.setVisibility(View.INVISIBLE);
        View yesButton = view.findViewById(R.id.yesButton);
        View noButton = view.findViewById(R.id.noButton);
        TextView progressText = view.findViewById(R.id.progressTextView);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // The maximum of 1000 matches getProgressMillis, which ProgressObserver passes in
        // unchanged; for example 500 fills half the bar.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        // Set Translations
        ViewHelper.setLocalizedText(requireView().findViewById(R.id.questionTextView), LocalizedString.network_newDbAvailable);
        ViewHelper.setLocalizedText(requireView().findViewById(R.id.warningTextView), LocalizedString.network_dbUpdateWarning);
        ViewHelper.setLocalizedText(requireView().findViewById(R.id.longTimeWarning), LocalizedString.databases_longTimeWarning);
        ViewHelper.setLocalizedText(requireView().findViewById(R.id.yesButton), LocalizedString.button_ok);
        ViewHelper.setLocalizedText(requireView().findViewById(R.id.noButton), LocalizedString.button_cancel);

        // Scoped to this fragment, so the view model and its task handles survive a configuration
        // change and are cleared only when the fragment is finally destroyed.
        viewModel = new ViewModelProvider(this).get(DbUpdateViewModel.class);
        // Observers are bound to the view lifecycle and re-registered on each new view. LiveData
        // then delivers the latest state again, which restores the right panel.
        viewModel.state.observe(getViewLifecycleOwner(), new StateObserver(this));
        viewModel.closeEvent.observe(getViewLifecycleOwner(), new CloseObserver(this));
        viewModel.progress.observe(getViewLifecycleOwner(), new ProgressObserver(progressText, progressBar));

        // Update Click Listener
        yesButton.setOnClickListener(new UpdateClickListener(this));

        // Close Click Listener
        noButton.setOnClickListener(new CloseClickListener(this));

        // Use the database info from the arguments, otherwise load it
        if (savedInstanceState == null && !argsHandled) {
            // Arguments are read only on a fresh creation. Finding them marks them handled even
            // when loading is already underway, so they are never applied twice.
            Bundle args = getArguments();
            if (args != null) {
                argsHandled = true;
                DbInfo info = (DbInfo) args.getSerializable("key_db_info");
                // If the view model already started loading, its outcome reaches this view through
                // the state LiveData, so nothing more is needed.
                if(viewModel.loading)
                    return;
                viewModel.loading = true;
                viewModel.handleInfo(info);
                return;
            }
        }
        // Reached after a restore or when no arguments were given. The loading flag stops a second
        // fetch when a surviving view model already started one.
        if(!viewModel.loading) {
            viewModel.loading = true;
            // LoadInfo shows the loading panel until handleInfo sets Question or Msg.
            viewModel.state.setValue(DbUpdateViewModel.UpdateState.LoadInfo);
            var settings = Settings.getInstance();
            String selected = settings.getSelectedLanguageCode(viewModel.getApplication());
            var repository = RepositoryManager.getInstance();
            // Info is requested for the selected language code. The handle is kept so onCleared
            // can cancel the task.
            viewModel.infoTask = repository.localStorage.getEcuInfo(selected);
            viewModel.infoTask.addResultCallback(result -> viewModel.handleInfo((DbInfo) result));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports to the target fragment with request and result code 0 and no data. A target
        // fragment must have been set, or this call fails with a null reference.
        getTargetFragment().onActivityResult(0, 0, null);
    }

    @Override
    public boolean isBackPressEnabled() {
        // Back is allowed in every state except Update; during an update the outcome depends on
        // what cancelHint.show returns.
        if (viewModel.state.getValue() != DbUpdateViewModel.UpdateState.Update) {
            return true;
        }
        return cancelHint.show(requireContext());
    }

    public final void showPanel(View panel) {
        // Starts a delayed transition on the main container so the visibility changes below
        // animate; passing null uses the default transition.
        TransitionManager.beginDelayedTransition(mainContainer, null);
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
