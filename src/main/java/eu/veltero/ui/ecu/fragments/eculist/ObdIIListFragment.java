/*
 * Shows the OBD-II ECU list. The view model loads the list, and an observer passes it on to the
 * adapter. A license check for the OBD-II manufacturer then decides between two states: selectable
 * rows, or a locked notice with a client-panel button. The host context must implement
 * FindEngineCallback; onAttach enforces this and onDetach clears the reference. Row clicks and the
 * client-panel button go to listener objects that are handed this fragment.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.listeners.select.ObdPriroTixListener;
import app.ecu.listeners.select.ObdIIClickListener;
import app.ecu.listeners.select.ObdListObserver;
import app.connection2.EcuListViewModel;
import app.prirotix.adapter.EcuListAdapter;
import app.core.AppFlags;
import app.repository.RepositoryManager;
import app.ui.base.BaseTitledFragment;

import eu.veltero.core.Settings;
import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.LogButton;
import eu.veltero.maxielm.R;

public class ObdIIListFragment extends BaseTitledFragment {

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment and outlives
     * configuration changes while the fragment remains.
     */
    public EcuListViewModel _viewModel;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not attached
     * to its host.
     */
    public FindEngineCallback listener;
    public LogButton loggerToggle;
    public EcuListAdapter _adapter;
    public View lockedInfoContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obdii_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Assigned in onViewCreated and given _adapter, which supplies the ECU rows.
     */
    public RecyclerView listView;

    @Override
    public void onViewCreated(View returnView, Bundle savedInstanceState) {
        super.onViewCreated(returnView, savedInstanceState);

        setTitle(LocalizedString.title_obdConnection );
        _viewModel = new ViewModelProvider(this).get(EcuListViewModel.class);
        // Runs on every view creation, including one after a configuration change, where the same
        // view model instance is reused.
        _viewModel.loadEcuList();

        loggerToggle = (LogButton) returnView.findViewById(R.id.loggerToggle);
        lockedInfoContainer = returnView.findViewById(R.id.lockedInfoContainer);
        View clientPanelButton = returnView.findViewById(R.id.clientPanelButton);

        listView = returnView.findViewById(R.id.listView);
        loggerToggle = (LogButton) returnView.findViewById(R.id.loggerToggle);

        _adapter = new EcuListAdapter();
        // The item listener is given this fragment, so row clicks are handled with access to its
        // fields and its host callback.
        _adapter.itemListener = new ObdPriroTixListener(this);
        listView.setAdapter(_adapter);

        // Tied to the view lifecycle, so list updates stop once the view is destroyed and never
        // reach views of an earlier layout.
        _viewModel.ecuList.observe(getViewLifecycleOwner(), new ObdListObserver(this));

        // The license is read once per view creation; a license change while this screen is shown
        // takes effect only when the view is rebuilt.
        LicenseManager licenseManager = RepositoryManager.getInstance().localStorage.getLicenseManager();
        Manufacturer manufacturer = Manufacturer.getObdII();

        // Licensed: the notice is hidden and rows are selectable. The logger toggle is VISIBLE
        // only when simulation is off and AppFlags.testEnabled is true; in every other case it is
        // INVISIBLE.
        if (manufacturer.isLicensed(licenseManager)) {
            lockedInfoContainer.setVisibility(View.GONE);

            Settings settings = Settings.getInstance();
            Context context = requireContext();

            // In simulation the toggle stays INVISIBLE, keeping its layout space, whatever
            // AppFlags.testEnabled says.
            if (settings.isSimulationEnabled(context) ) {
                loggerToggle.setVisibility(View.INVISIBLE);
            } else {
                if (AppFlags.testEnabled) {
                    loggerToggle.setVisibility(View.VISIBLE);
                } else {
                    loggerToggle.setVisibility(View.INVISIBLE);
                }
            }

            _adapter.selectable = true;
        } else {
            // Unlicensed: the notice is shown and rows are not selectable. The toggle is GONE, so
            // unlike INVISIBLE it gives up its layout space.
            lockedInfoContainer.setVisibility(View.VISIBLE);
            loggerToggle.setVisibility(View.GONE);
            _adapter.selectable = false;
        }

        // Wired whatever the license state; only the visibility of the surrounding views differs
        // between the two branches.
        clientPanelButton.setOnClickListener(new ObdIIClickListener(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.noAccessTextView, LocalizedString.lockedManufacturer_info);
        setLocalizedTextById(R.id.clientPanelButton, LocalizedString.network_goToClientPanel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FindEngineCallback fails here, with a RuntimeException at attach time,
        // instead of failing later when listener is used.
        if (context instanceof FindEngineCallback) {
            listener = (FindEngineCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IPriroTixListener");
        }
    }
}
