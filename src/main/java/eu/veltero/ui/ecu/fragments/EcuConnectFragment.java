/*
 * Shows the connecting screen for one ECU and starts its connection once per ConnectViewModel,
 * reporting to a parent fragment that must implement ConnectListener. newInstance packs the
 * EcuInfo, log flag and car id into arguments that onCreate reads back; onAttach takes the parent
 * as listener and onDetach drops it. onViewCreated may start an ECU log, starts the connection
 * through the simulator or createConnection(false), and hands the view model's connectState,
 * awaitingUserDecision and busy data to observer classes built on this fragment. AssignDialog
 * answers feed the same view model, and from onStart to onStop the ApplicationHandler singleton's
 * progress text goes to progressTextView.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.TextResources;
import app.task.TaskState;
import app.repository.Outcome;
import app.account.CoroutineUtils;
import app.license.BackPressHandler;
import app.ui.base.BaseTitledFragment;
import app.ecu.simulation.AssignDialog;
import app.ecu.listeners.ConnectStateObserver;
import app.ecu.listeners.EcuConnectWaitObserver;
import app.ecu.listeners.InterfaceAssignmentObserver;
import app.connection2.ConnectProgressListener;
import app.connection2.ConnectViewModel;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.util.Locale;

public class EcuConnectFragment extends BaseTitledFragment implements BackPressHandler, AssignDialog.AssignListener {

    /**
     * The argument keys are instance fields, so newInstance reads them through the fragment it has
     * just created. EcuFragment reads the same three keys as literal strings, so a change must be
     * made in both places.
     */
    private final String ARG_ECUINFO = "arg_ecuinfo";
    private final String ARG_ENABLELOG = "arg_enablelog";
    private final String ARG_SAVED_CAR_ID = "arg_saved_car_id";

    public EcuInfo ecuInfo;
    public int carId;
    public boolean enableLog = false;

    /**
     * This is the parent fragment, set in onAttach and cleared in onDetach; handleBackPress
     * reports cancellation through it.
     */
    public ConnectListener listener;
    public ConnectViewModel viewModel;

    public TextView progressTextView;

    /**
     * The EcuInfo is stored with putSerializable, so it must be Serializable. onCreate needs this
     * bundle to be set.
     */
    public static EcuConnectFragment newInstance(EcuInfo ecuInfo, boolean enableLog, int savedCarId) {
        EcuConnectFragment fragment = new EcuConnectFragment();
        Bundle args = new Bundle();
        args.putSerializable(fragment.ARG_ECUINFO, ecuInfo);
        args.putBoolean(fragment.ARG_ENABLELOG, enableLog);
        args.putInt(fragment.ARG_SAVED_CAR_ID, savedCarId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.ecuInfo = (EcuInfo) getArguments().getSerializable(ARG_ECUINFO);
            this.enableLog = getArguments().getBoolean(ARG_ENABLELOG);
            this.carId = getArguments().getInt(ARG_SAVED_CAR_ID);
        } else {
            // Arguments are restored with the fragment after recreation, so this is reached only
            // when no bundle was ever set, as with the bare constructor.
            throw new RuntimeException("Fragment was created without arguments");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ecu_connect, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCancelled() {
        Logger.addLog(Logger.Tag.App, "User declined to assign interface");
        // A refusal is not handled here. It reaches the connectState observers as a failed state
        // carrying the localized access-denied text.
        TaskState state = TaskState.failed(TextResources.getString(LocalizedString.interface_assignment_access_denied));
        // LiveData.setValue must be called on the main thread.
        viewModel.connectState.setValue(state);
    }

    @Override
    public void onConfirmed() {
        Logger.addLog(Logger.Tag.App, "User accepted to assign interface");
        // After confirmation, createConnection runs with true; the first attempt in onViewCreated
        // passes false.
        viewModel.createConnection(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The progress listener is held by the ApplicationHandler singleton and touches this
        // fragment's view. onStop sets it back to null. Only text updates are shown; range and value
        // updates are ignored.
        ApplicationHandler.getInstance().setProgressListener(new ApplicationHandler.ProgressListener() {
            @Override
            public void onProgressRange(int min, int max) {
            }

            @Override
            public void onProgressValue(int value) {
            }

            @Override
            public void onProgressText(String text) {
                // progressTextView is assigned in onViewCreated, which runs before onStart, so it
                // is set while this listener is registered.
                progressTextView.setText(text);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the reference keeps the singleton from writing to this fragment's view after it
        // stops.
        ApplicationHandler.getInstance().setProgressListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressTextView = getView().findViewById(R.id.progressTextView);

        // Scoped to this fragment, the view model outlives a configuration change, so after
        // recreation the check below can see that a connection was already started.
        viewModel = new ViewModelProvider(this).get(ConnectViewModel.class);
        // Start the connection only once per view model
        if (viewModel.getStatusTask == null && viewModel.connectStep == null) {
            viewModel.ecu = ecuInfo;
            viewModel.ecuIndex = carId;
            if (enableLog) {
                EcuLogger logger = EcuLogger.getInstance();
                Manufacturer obdII = Manufacturer.getObdII();
                Logger.Tag tag = Logger.Tag.App;
                Logger.addLog(tag, "Starting log");
                Logger.addLog(tag,
                        "EcuInfo: " + ecuInfo.getCar() + " " + ecuInfo.getName() + " " + ecuInfo.getEcuName() + " "
                        + ecuInfo.getEngineName() + " " + ecuInfo.getYear());
                // Locale.ENGLISH keeps the number format fixed whatever the device locale. For a
                // manufacturer name "N", car "C" and year 2012, the title reads "ECU N C 2012". %d
                // needs getYear to return an integral type; otherwise format throws.
                Outcome<Void> logState = logger.startLog(String.format(Locale.ENGLISH, "ECU %s %s %d", obdII.getName(),
                        ecuInfo.getCar(), ecuInfo.getYear()), logger.buildLogHeader("ECU", obdII, ecuInfo));
                // A log that fails to start only produces a toast with its message; the connection
                // still goes ahead.
                if (!logState.success) {
                    CoroutineUtils.showToast(viewModel.getApplication(), logState.message);
                }
            }
            // In simulation, the connector is the simulator: it connects the ECU without an
            // interface connection, its task gets its callback here, and createConnection is
            // never called.
            if (Settings.getInstance().isSimulationEnabled(viewModel.getApplication())) {
                (viewModel.connectStep = viewModel.connectionFactory.connectEcu(null, ecuInfo, carId))
                        .addResultCallback(new ConnectProgressListener(viewModel));
            } else {
                viewModel.createConnection(false);
            }
        }

        // The observers are registered for every new view and bound to that view's lifecycle, so
        // they go away with it. LiveData hands its current value to each new observer, so a
        // recreated view shows the latest state at once.
        viewModel.connectState.observe(getViewLifecycleOwner(), new ConnectStateObserver(this));
        viewModel.awaitingUserDecision.observe(getViewLifecycleOwner(), new EcuConnectWaitObserver(this));
        viewModel.busy.observe(getViewLifecycleOwner(),
                new InterfaceAssignmentObserver(this));
    }

    @Override
    public boolean handleBackPress() {
        // Only a visible fragment reports cancellation. True is returned either way, so the back
        // press is always consumed.
        if(isVisible()) {
            Logger.addLog(Logger.Tag.App, "canceling");
            listener.onConnectCancel();
        }

        return true;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener must be the parent fragment. When the fragment is added directly to an
        // activity, getParentFragment is null and attaching throws.
        if (getParentFragment() instanceof ConnectListener) {
            listener = (ConnectListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Must be implemented by the parent fragment of this fragment.
     */
    public interface ConnectListener {

        /**
         * EcuFragment implements these: success shows the overview, failure shows the failed
         * screen with the message, and cancel opens the close connection dialog.
         */
        void onConnectSuccess();
        void onConnectFailed(String message);
        void onConnectCancel();
    }
}
