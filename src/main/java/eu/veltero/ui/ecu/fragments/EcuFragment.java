/*
 * Hosts an ECU session and swaps child screens in ecuFragmentContainer. It opens with
 * EcuConnectFragment. On success the overview replaces it and the car is added to the history; on
 * failure EcuConnectFailedFragment is shown, and its retry brings back a connect screen. The
 * overview and the screens it opens call back through the listener interfaces implemented here.
 * showFragment puts the next screen on the back stack, while replaceFragment empties the stack so
 * the new screen becomes the root. Back presses go to the tagged child, and
 * CoroutineUtils.ecuStartTime carries the connection time from onConnectSuccess to showGuide.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.cockpit.model2.SavedParameter;
import app.cockpit.model.CollectedData;
import app.cockpit.model.PerformanceData;
import app.core.TextResources;
import app.repository.RepositoryManager;
import app.account.CoroutineUtils;
import app.license.BackPressHandler;
import app.ui.base.BaseTitledFragment;
import app.ecu.simulation.CloseConnectionDialog;
import app.ecu.listeners.ConnectionLostObserver;
import app.ecu.listeners.EcuOverviewActions;
import app.connection2.EcuConnectionViewModel;
import app.lanvira.CarsHistoryManager;

import ecu.api.EcuSession;

import com.google.gson.Gson;

import eu.veltero.cockpit.fragments.CockpitContainerFragment;
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.fragments.sport.performanceresult.PerformanceResultFragment;
import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureType;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;
import eu.veltero.ui.ecu.lambdas.LambdaReadFragment;
import eu.veltero.ui.ecu.lambdas.LambdaSelectFragment;

import java.util.ArrayList;
import java.util.List;

public class EcuFragment extends BaseTitledFragment implements
        EcuConnectFragment.ConnectListener, EcuConnectFailedFragment.OnRetryListener, EcuOverviewActions, LiveParametersFragment.LiveParametersListener,
DtcFragment.OnDtcSelectedListener, FeatureListFragment.FeatureSelectionListener, CockpitListFragment.CockpitListListener, CockpitContainerFragment.OnFragmentInteractionListener, LambdaSelectFragment.LambdaSelectListener, BackPressHandler {

    /**
     * The overview is added under MAINFRAGMENT_TAG, and so is a connect screen opened by onRetry.
     * CONNECTFRAGMENT_TAG marks only the first connect screen, and the failed screen gets no tag.
     */
    private final String MAINFRAGMENT_TAG = "ecu_tag";
    private final String CONNECTFRAGMENT_TAG = "connect_tag";

    /**
     * These are read from the same argument keys that EcuConnectFragment.newInstance writes, and
     * passed on unchanged. Without arguments they keep null, 0 and false, and the connect screen
     * built from them then gets a null EcuInfo.
     */
    public EcuInfo ecuInfo;
    public int carId;
    public boolean enableLog;

    public EcuConnectionViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ecuInfo = (EcuInfo) getArguments().getSerializable("arg_ecuinfo");
            enableLog = getArguments().getBoolean("arg_enablelog");
            carId = getArguments().getInt("arg_saved_car_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ecu, container, false);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null savedInstanceState means first creation. After recreation the child
        // FragmentManager restores the current child, and adding the connect screen again would
        // replace it.
        if (savedInstanceState == null) {
            EcuConnectFragment connectFragment = EcuConnectFragment.newInstance(ecuInfo, enableLog, carId);
            replaceFragment(connectFragment, CONNECTFRAGMENT_TAG);
        }

        // Scoped to this fragment. The same instance becomes the ECU repository's listener in
        // onConnectSuccess, and ConnectionLostObserver is given this fragment.
        viewModel = new ViewModelProvider(this).get(EcuConnectionViewModel.class);
        viewModel.completionEvent.observe(getViewLifecycleOwner(), new ConnectionLostObserver(this));
    }

    /**
     * Remembers the connection start time and shows the ECU overview.
     */
    @Override
    public void onConnectSuccess() {
        // showGuide subtracts this value from its end time to get the session length.
        CoroutineUtils.ecuStartTime = System.currentTimeMillis();

        EcuOverviewFragment fragment = new EcuOverviewFragment();
        replaceFragment(fragment, MAINFRAGMENT_TAG);

        RepositoryManager repositoryManager = RepositoryManager.getInstance();
        // When there is no ECU session, nothing is registered.
        if (repositoryManager.ecuRepository != null) {
            // The check reads ecuRepository directly, and this call goes through getEcuRepository.
            // addToHistory uses the session without a null test, so it depends on this check.
            RepositoryManager.getInstance().getEcuRepository().setListener(viewModel);
            addToHistory();
        }
    }

    /**
     * Records the connected car in the car history, newest first, and stores the history. An
     * earlier entry for the same car (same name and ECU, see SavedCar.equals) is moved to the top.
     * The car is named after the ECU info's car, or its name when it has no car (OBD-II).
     */
    public final void addToHistory() {
        CarsHistoryManager history = CarsHistoryManager.instance;
        // CarsHistoryManager.instance must be set before a connection succeeds; otherwise a
        // successful connection ends in this exception.
        if (history == null) {
            throw new RuntimeException("CarsHistoryManager was not initialized!");
        }
        EcuSession session = RepositoryManager.getInstance().getEcuRepository();
        EcuInfo info = session.getEcuInfo();
        String car = info.getCar();
        String name = (car == null || car.isEmpty()) ? info.getName() : car;
        String vin = session.getVin();
        // A missing VIN is stored as an empty string, so SavedCar never gets a null VIN from here.
        history.add(new SavedCar(name, info, vin == null ? "" : vin));
    }

    /**
     * Shows the connection failed fragment.
     *
     * @param message addition error information to be displayed
     */
    @Override
    public void onConnectFailed(String message) {
        // The failed screen gets a fixed localized title plus the message from the connect screen.
        // replaceFragment clears any back stack, and this screen gets no tag.
        Fragment startFragment = EcuConnectFailedFragment.newInstance(TextResources.getString(LocalizedString.connectionFailed_failedToConnect),
                message);
        replaceFragment(startFragment, null);
    }

    /**
     * Close connection dialog is shown
     */
    @Override
    public void onConnectCancel() {
        Logger.addLog(Logger.Tag.App, "onConnectCancel");
        // The dialog is shown on the activity's fragment manager with false; showGuide shows the
        // same dialog with true.
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        CloseConnectionDialog dialog = CloseConnectionDialog.newInstance(false);
        dialog.show(manager, null);
    }

    /**
     * The current fragment is replaced by a new 'Connect' fragment.
     */
    @Override
    public void onRetry() {
        EcuConnectFragment connectFragment = EcuConnectFragment.newInstance(ecuInfo, enableLog, carId);
        // The retried connect screen is tagged MAINFRAGMENT_TAG, so back presses on it reach it
        // through the first lookup in handleBackPress.
        replaceFragment(connectFragment, MAINFRAGMENT_TAG);
    }

    @Override
    public boolean handleBackPress() {
        // The main tag is checked first. Each tagged child is cast to BackPressHandler, which
        // EcuOverviewFragment and EcuConnectFragment both implement; a child without it would
        // throw ClassCastException.
        Fragment mainFragment = getChildFragmentManager().findFragmentByTag(MAINFRAGMENT_TAG);
        if (mainFragment != null) {
            return ((BackPressHandler) mainFragment).handleBackPress();
        }

        Fragment connect = getChildFragmentManager().findFragmentByTag(CONNECTFRAGMENT_TAG);
        if (connect != null) {
            return ((BackPressHandler) connect).handleBackPress();
        }

        // When neither tag is found, the press is still consumed.
        return true;
    }

    /**
     * Shows the ECU information in a 'Read parameters' fragment.
     */
    @Override
    public void refresh() {
        // Each EcuOverviewActions callback from here on opens one screen on the back stack, so
        // back returns to the overview.
        EcuReadParametersFragment fragment = EcuReadParametersFragment.newInstance(
                LocalizedString.title_ecuInfo, Ecu.ParameterType.EcuInfo);
        showFragment(fragment, true, null);
    }

    /**
     * Shows the configurations in a 'Read parameters' fragment.
     */
    @Override
    public void showTrace() {
        EcuReadParametersFragment fragment = EcuReadParametersFragment.newInstance(
                LocalizedString.title_configurations, Ecu.ParameterType.Configuration);
        showFragment(fragment, true, null);
    }

    @Override
    public void resetConnection() {
        // Opens the live parameter list.
        showFragment(new LiveParametersFragment(), true, null);
    }

    @Override
    public void openSettings2() {
        // Opens the lambda selection list.
        showFragment(new LambdaSelectFragment(), true, null);
    }

    @Override
    public void openSettingsFragment() {
        // Opens the fault code list.
        showFragment(new DtcFragment(), true, null);
    }

    @Override
    public void clearDtcs() {
        // Opens the cockpit list.
        showFragment(new CockpitListFragment(), true, null);
    }

    @Override
    public void startReadAll() {
        // The feature lists differ only in FeatureType: Inspection here, Adaptation in disconnect
        // and Test in stopAll.
        showFragment(FeatureListFragment.newInstance(FeatureType.Inspection), true, null);
    }

    @Override
    public void disconnect() {
        showFragment(FeatureListFragment.newInstance(FeatureType.Adaptation), true, null);
    }

    /**
     * Adds the time spent in the ECU to the stored total, clears the back stack and shows the close connection dialog.
     */
    @Override
    public void showGuide() {

        Context context = requireContext();
        // Example: with ecuStartTime at 1,000 and a finish time of 61,000, the session lasts
        // 60,000 ms. With 120,000 already stored, the new total is 180,000.
        Long ecuFinishTime = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(
                "android_rate_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        long sessionTime = ecuFinishTime - CoroutineUtils.ecuStartTime;
        editor.putLong("android_rate_time_spent_in_ecu",
                sessionTime + prefs.getLong("android_rate_time_spent_in_ecu", 0L));
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();

        FragmentManager manager = getChildFragmentManager();
        // Each popBackStackImmediate runs at once, so the count drops on every pass. The loop ends
        // with the root child showing before the dialog opens.
        while (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }

        manager = requireActivity().getSupportFragmentManager();
        CloseConnectionDialog dialog = CloseConnectionDialog.newInstance( true);
        dialog.show(manager, null);
    }

    @Override
    public void stopAll() {
        showFragment(FeatureListFragment.newInstance(FeatureType.Test), true, null);
    }

    @Override
    public void onReadRequested(List<ParameterId> parameters) {
        Fragment fragment = new LiveParametersTableFragment();

        Bundle args = new Bundle();
        // An ArrayList copy is stored because putSerializable needs a Serializable value and List
        // is only an interface. The elements must be serializable too.
        args.putSerializable("arg_parameters", new ArrayList<>(parameters));
        fragment.setArguments(args);
        showFragment(fragment, true, null);
    }

    @Override
    public void onChartRequested(List<ParameterId> parameters) {
        Fragment fragment = new LiveParametersChartFragment();

        Bundle args = new Bundle();
        args.putSerializable("arg_parameters", new ArrayList<>(parameters));
        fragment.setArguments(args);
        showFragment(fragment, true, null);
    }

    @Override
    public void onCockpitSelected(long cockpitId) {
        Fragment fragment = new CockpitContainerFragment();

        Bundle args = new Bundle();
        // Custom and predefined cockpits open the same CockpitContainerFragment and differ only in
        // the argument key that holds the id.
        args.putLong("arg_custom_cockpit", cockpitId);
        fragment.setArguments(args);
        showFragment(fragment, true, null);
    }

    @Override
    public void onPredefinedCockpitSelected(long cockpitId) {
        Fragment fragment = new CockpitContainerFragment();

        Bundle args = new Bundle();
        args.putLong("arg_predefined_cockpit", cockpitId);
        fragment.setArguments(args);
        // This is the only screen opened through showFragment with a tag, so it can be found later
        // as "tag_predefined_cockpit".
        showFragment(fragment, true, "tag_predefined_cockpit");
    }

    @Override
    public void onDtcSelected(Dtc dtc) {
        String title = dtc.getCode();
        String subtitle = dtc.getDescription();
        // The freeze data travels as a JSON string made by Gson, so its type needs no Serializable
        // support.
        String data = new Gson().toJson(dtc.getFreezeData());

        Fragment fragment = new DtcFrozenFramesFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_subtitle", subtitle);
        args.putString("arg_freeze_data", data);
        fragment.setArguments(args);
        showFragment(fragment, true, null);
    }

    @Override
    public void onFeatureSelected(Feature feature) {
        Fragment fragment = new FeatureFragment();

        Bundle args = new Bundle();
        args.putSerializable("arg_feature", feature);
        fragment.setArguments(args);

        showFragment(fragment, true, null);
    }

    @Override
    public void onCockpitDataCollected(PerformanceData cockpitData,
                                       CollectedData collectedData) {
        Fragment fragment = new PerformanceResultFragment();

        Bundle args = new Bundle();
        args.putSerializable("key_performance_data", cockpitData);
        args.putSerializable("key_collected_data", collectedData);
        fragment.setArguments(args);

        showFragment(fragment, true, null);
    }

    @Override
    public void onCockpitRequested(List<SavedParameter> parameters) {
        Bundle args = new Bundle();
        args.putSerializable("arg_custom_parameters", new ArrayList<>(parameters));
        Fragment cockpitFragment = new CockpitContainerFragment();
        cockpitFragment.setArguments(args);

        showFragment(cockpitFragment, true, null);
    }

    @Override
    public void onLambdaSelected(Lambda lambda) {
        Fragment fragment = new LambdaReadFragment();

        Bundle args = new Bundle();
        args.putSerializable("arg_lambda", lambda);
        fragment.setArguments(args);

        showFragment(fragment, true, null);
    }

    /**
     * Shows the fragment inside the fragment container, and optionally adds the transaction to the back stack.
     *
     * @param fragment    Fragment to be shown
     * @param backStack   True to add to backstack
     * @param optionalTag tag of the fragment, may be null
     */
    public final void showFragment(Fragment fragment, boolean backStack, String optionalTag) {
        // replace removes the current child from the container; with a back stack entry, back
        // brings that child back. Every call in this class passes true.
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.ecuFragmentContainer, fragment, optionalTag);

        if (backStack) {
            transaction.addToBackStack(null);
        }
        // commit runs later on the main thread, and it throws IllegalStateException if the host's
        // state has already been saved.
        transaction.commit();
    }

    /**
     * Clears the back stack and shows the fragment inside the fragment container.
     */
    public final void replaceFragment(Fragment fragment, String optionalTag) {
        FragmentManager manager = getChildFragmentManager();
        // popBackStack with the first entry's id and POP_BACK_STACK_INCLUSIVE removes that entry
        // and all entries after it. For entries 4, 5 and 6, popping to 4 empties the stack. The
        // pop is queued ahead of the transaction below, so it runs first.
        if (manager.getBackStackEntryCount() > 0) {
            int first = manager.getBackStackEntryAt(0).getId();
            manager.popBackStack(first, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.ecuFragmentContainer, fragment, optionalTag);
        // The transaction is not added to the back stack, so the new child is a root that back
        // presses cannot pop.
        transaction.commit();
    }
}
