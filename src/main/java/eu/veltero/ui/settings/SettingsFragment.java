/*
 * Settings screen with a language list, a connection-type list, units radio buttons and debug test
 * controls. Each list adapter is filled from SettingsViewModel, starts with no selection and takes
 * its selection from LiveData observers, while selection and click listeners receive this
 * fragment. Picking a language maps the chosen value to an index in the model's languageCodes,
 * stores it in the model, saves the code through Settings and restarts the app from
 * SplashActivity. It also receives ELM327 compatibility test results and shows each result's
 * message in a message box.
 */
package eu.veltero.ui.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import app.prirotix.adapter.RadioListAdapter;
import app.ui.base.BaseTitledFragment;
import app.connection.dialog.BluetoothDialogObserver;
import app.connection.dialog.ClearTestModeClickListener;
import app.connection.dialog.ConnectionDialogClickListener;
import app.connection.dialog.ConnectionSelectedListener;
import app.connection.dialog.ConnectionTypeAdapter;
import app.connection.dialog.DeactivateInterfaceClickListener;
import app.connection.dialog.DownloadLanguageDialog;
import app.connection.dialog.ImperialCheckListener;
import app.connection.dialog.LanguageSelectedListener;
import app.connection.dialog.MetricCheckListener;
import app.connection.dialog.ProgressIndexObserver;
import app.connection.dialog.SelectedIndexObserver;
import app.connection.dialog.SettingsViewModel;
import app.connection.dialog.StringEqualsPredicate2;
import app.connection.dialog.TestModeCheckListener;
import app.connection.dialog.UnitsTypeObserver;
import app.connection.dialog.UpdateButtonClickListener;
import app.connection.dialog.WifiDialogObserver;
import app.elm.test.Elm327TestDialog;
import app.elm.test.Elm327TestTask;
import app.core.AppFlags;
import app.account.CoroutineUtils;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.ui.launch.splash.SplashActivity;

import androidx.lifecycle.ViewModelProvider;

public class SettingsFragment extends BaseTitledFragment implements DownloadLanguageDialog.OnResultListener, Elm327TestDialog.ResultListener {

    public RadioListAdapter<String> languageAdapter;
    public SettingsViewModel viewModel;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleImage(R.drawable.ico_settings_green, LocalizedString.menu_settings);

        // Scoped to this fragment, so the model and its LiveData outlive configuration changes of
        // this screen.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        final View saveButton = view.findViewById(R.id.saveButton);
        final View testButton = view.findViewById(R.id.compatibilityTestButton);
        saveButton.setOnClickListener(new UpdateButtonClickListener(this));
        testButton.setOnClickListener(new ConnectionDialogClickListener(this));

        // Inside onViewCreated, requireView returns the same view that was passed in, so parent
        // and view are one object.
        final View parent = this.requireView();

        final RecyclerView languageListView = parent.findViewById(R.id.languageListView);
        // On API 21 and up, View has setNestedScrollingEnabled itself. Below that, the call is
        // made only if the list implements NestedScrollingChild. Either way, the list stops
        // dispatching nested scrolling to its parent.
        if (Build.VERSION.SDK_INT >= 21) {
            languageListView.setNestedScrollingEnabled(false);
        } else if (languageListView instanceof NestedScrollingChild) {
            languageListView.setNestedScrollingEnabled(false);
        }

        languageAdapter = new RadioListAdapter<>();
        // Language options are laid out in two columns.
        languageAdapter.columnCount = 2;
        languageAdapter.items.addAll(viewModel.languageNames);
        // A value of -1 means nothing is selected until SelectedIndexObserver reports the model's
        // language index.
        languageAdapter.selectedPosition = -1;
        languageAdapter.notifyDataSetChanged();
        languageListView.setAdapter(languageAdapter);
        viewModel.languageIndex.observe(getViewLifecycleOwner(), new SelectedIndexObserver(this));
        // The selection listener is attached after the observer is registered.
        languageAdapter.listener = new LanguageSelectedListener(this);

        final RecyclerView connectionListView = parent.findViewById(R.id.connectionListView);
        if (Build.VERSION.SDK_INT >= 21) {
            connectionListView.setNestedScrollingEnabled(false);
        } else if (connectionListView instanceof NestedScrollingChild) {
            connectionListView.setNestedScrollingEnabled(false);
        }

        final ConnectionTypeAdapter connectionTypeAdapter = new ConnectionTypeAdapter();
        connectionTypeAdapter.items.addAll(viewModel.connectionTypeOptions);
        // As with languages, nothing is selected until ProgressIndexObserver reports the model's
        // connection index.
        connectionTypeAdapter.selectedPosition = -1;
        connectionTypeAdapter.notifyDataSetChanged();
        connectionListView.setAdapter(connectionTypeAdapter);
        viewModel.connectionIndex.observe(getViewLifecycleOwner(), new ProgressIndexObserver(connectionTypeAdapter));
        // The model requests the Bluetooth and Wi-Fi dialogs through LiveData, and these observers
        // act on those requests.
        viewModel.bluetoothDialogRequested.observe(getViewLifecycleOwner(), new BluetoothDialogObserver(this));
        viewModel.wifiDialogRequested.observe(getViewLifecycleOwner(), new WifiDialogObserver(this));
        connectionTypeAdapter.listener = new ConnectionSelectedListener(this);

        final RadioButton metric = parent.findViewById(R.id.metricUnitsRadioButton);
        final RadioButton imperial = parent.findViewById(R.id.imperialUnitsRadioButton);

        // The observer gets both radio buttons and is registered before the check listeners are
        // attached.
        viewModel.unitsType.observe(getViewLifecycleOwner(), new UnitsTypeObserver(metric, imperial));
        metric.setOnCheckedChangeListener(new MetricCheckListener(this));
        imperial.setOnCheckedChangeListener(new ImperialCheckListener(this));

        final View disableTestButton = view.findViewById(R.id.disableTestButton);
        final SwitchCompat toggleTest = view.findViewById(R.id.toggleTest);
        final View deactivateButton = view.findViewById(R.id.deactivateButton);

        // The initial state is set before TestModeCheckListener is attached, so the setChecked
        // call in updateTestViews does not trigger it.
        updateTestViews();

        deactivateButton.setOnClickListener(new DeactivateInterfaceClickListener(this));
        disableTestButton.setOnClickListener(new ClearTestModeClickListener(this));
        toggleTest.setOnCheckedChangeListener(new TestModeCheckListener(this));
    }

    /**
     * The three debug controls share one visibility flag (developer options unlocked) and the
     * switch shows the test flag. Their listeners are attached even when they are hidden.
     */
    public final void updateTestViews() {
        final View view = requireView();
        // AppFlags is read at call time, so calling this again after the flags change refreshes
        // both the visibility and the switch.
        int visibility = (AppFlags.devAvailable ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.disableTestButton).setVisibility(visibility);
        final SwitchCompat toggleTest = view.findViewById(R.id.toggleTest);
        toggleTest.setVisibility(visibility);
        // On calls made after onViewCreated, TestModeCheckListener is already attached, and a
        // change in checked state here triggers it.
        toggleTest.setChecked(AppFlags.testEnabled);
        view.findViewById(R.id.deactivateButton).setVisibility(visibility);
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.languageChoiceTextView, LocalizedString.settings_laguageChoice);
        setLocalizedTextById(R.id.connectionChoiceTextView, LocalizedString.settings_connectionChoice);
        setLocalizedTextById(R.id.compatibilityTestButton, LocalizedString.settings_compatibilityTest);
        setLocalizedTextById(R.id.saveButton, LocalizedString.button_save);
        setLocalizedTextById(R.id.unitsTextView, LocalizedString.settings_units);
        setLocalizedTextById(R.id.metricUnitsRadioButton, LocalizedString.settings_metricUnits);
        setLocalizedTextById(R.id.imperialUnitsRadioButton, LocalizedString.settings_imperialUnits);
    }

    @Override
    public void onResult(final Elm327TestTask.TestResult result) {
        // Shows a message box with no icon, an empty title, a single OK button and the test's
        // message as its text.
        CoroutineUtils.showMessageBox(getChildFragmentManager(),
                new MessageBox.Config(MessageBox.Icon.None, MessageBox.Button.Ok, "", result.message));
    }

    @Override
    public void onLanguageSelected(final String selectedValue) {
        // Looks up the position in languageCodes of the code equal to the selected value; that
        // position then indexes languageCodes in saveSettings.
        final int selectedIndex = CoroutineUtils.findIndex(viewModel.languageCodes, new StringEqualsPredicate2(selectedValue));

        // The index must be stored before saveSettings, because saveSettings reads it back from
        // languageIndex.
        viewModel.setLanguageIndex(selectedIndex);
        saveSettings();
    }

    /**
     * Save settings
     */
    public final void saveSettings() {
        Logger.addLog(Logger.Tag.App, "Saving settings");
        // Unboxes the LiveData value to index languageCodes, so it relies on languageIndex holding
        // a value.
        final String language = viewModel.languageCodes.get(viewModel.languageIndex.getValue());
        // The code is saved before restartApp, so the relaunched app finds the new language.
        Settings.getInstance().setSelectedLanguage(requireContext(), language);
        restartApp();
    }

    public final void restartApp() {
        // Finishes this activity and the activities below it in the task that share its affinity,
        // before the splash screen is started.
        requireActivity().finishAffinity();

        Intent intent = new Intent(requireContext(), SplashActivity.class);

        // With NEW_TASK and CLEAR_TOP, SplashActivity starts as the new entry point, and any
        // existing instance has the activities above it cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
