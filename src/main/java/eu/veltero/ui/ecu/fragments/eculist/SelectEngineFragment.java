/*
 * Runs engine selection as a stack of child fragments in R.id.container. On a fresh start it adds
 * either the way-selection screen or the engine list. SelectEngineListener callbacks then push the
 * find-engine, engine-list or failure screens. Back and selection write null or the chosen ECU
 * into the view model's session before notifying the host, while close pops one child screen
 * first. listener is set only between onAttach and onDetach.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.listeners.select.FindEngineFragment;
import app.ecu.listeners.select.SelectEngineDataObserver;
import app.ecu.listeners.select.SelectEngineListener;
import app.ecu.session.select.PriroTixSession;
import app.prirotix.viewmodel.EngineSelectionViewModel;
import app.repository.RepositoryManager;
import app.ui.base.BaseTitledFragment;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;


/**
 * Hosts the engine-selection screens inside R.id.container and reports the outcome to the activity
 * through FindEngineCallback.onCancel2 (engine choice done).
 */
public class SelectEngineFragment extends BaseTitledFragment implements SelectEngineListener, EcuConnectFailedFragment.OnRetryListener {

    public static final int NONE = 0;

    public FindEngineCallback listener;
    public EngineSelectionViewModel viewModel;

    /**
     * Assigned at the end of onViewCreated. A non-null value means this instance already added its
     * first child screen, so a view rebuilt on the same instance does not add a second one.
     */
    public View rootView;

    /**
     * Replaces whatever child occupies R.id.container. With addToBackStack true, a later
     * popBackStack or Back restores the previous child screen. Every caller in this class passes
     * true.
     */
    public final void replaceFragment(Fragment fragment, boolean addToBackStack)
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, null);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    @Override
    public void onFindEngineClicked()
    {
        replaceFragment(new FindEngineFragment(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_engine, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRetry()
    {
        // Pops the failure screen before pushing a new search. Starting from the stack [first
        // screen, failure], the pop and push give [first screen, find-engine], so Back from the
        // new search skips the failure screen.
        getChildFragmentManager().popBackStack();

        replaceFragment(new FindEngineFragment(), true);
    }

    @Override
    public void onEngineListClicked()
    {
        replaceFragment(new EngineListFragment(), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(EngineSelectionViewModel.class);
        viewModel.header.observe(getViewLifecycleOwner(), new SelectEngineDataObserver(this));

        // Child fragments come back with the child FragmentManager after recreation. The first
        // screen is therefore added only with no saved state and on an instance that has never
        // built a view.
        boolean freshRun = savedInstanceState == null;

        if ((freshRun) && (rootView == null)) {
            RepositoryManager manager = RepositoryManager.getInstance();
            PriroTixSession session = (PriroTixSession) manager.remoteStorage;

            // The remote storage must be an PriroTixSession, or the cast throws. Find-engine
            // manufacturers, and sessions that already hold selected ECUs, start at the
            // way-selection screen. All others go straight to the engine list.
            Manufacturer manufacturer = session.manufacturer;

                if (manufacturer.isFindEngine() || session.hasSelectedEcus()) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Added without a back-stack entry, so this first screen forms the bottom of the
                // child stack and popBackStack cannot remove it.
                transaction.add(R.id.container, new EngineSelectWayFragment(), null);
                transaction.commit();
            } else {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.add(R.id.container, new EngineListFragment(), null);
                transaction.commit();
            }
        }

        rootView = view;
    }

    @Override
    public void onBack() {
        // Going back clears the session's ECU, while onEcuSelected stores one. Both report through
        // the same onCancel2, so the listener tells them apart only by settings.ecu.
        PriroTixSession settings = (PriroTixSession) this.viewModel.settings;
        settings.ecu = null;

        listener.onCancel2();
    }

    @Override
    public void onEcuSelected(EcuInfo engine) {
        // The view model's settings must be a PriroTixSession, or the cast throws
        // ClassCastException before the host is told.
        PriroTixSession settings = (PriroTixSession) this.viewModel.settings;
        settings.ecu = engine;

        listener.onCancel2();
    }

    @Override
    public void onClose() {
        // Pops one child screen, then reports. Unlike onBack, it leaves the session's ecu as it
        // was.
        getChildFragmentManager().popBackStack();

        listener.onCancel2();
    }

    @Override
    public void onFilterChanged(String errorFilter)
    {
        // Swaps the find-engine screen for the failure screen, which gets a fixed header and the
        // filter text as its message. Starting from [first screen, find-engine], the stack becomes
        // [first screen, failure].
        getChildFragmentManager().popBackStack();
        String headerText = "Failed to find engine";

        Fragment fragment = EcuConnectFailedFragment.newInstance(headerText, errorFilter);
        replaceFragment(fragment, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FindEngineCallback fails here, at attach time, instead of at the first
        // onCancel2 call.
        if (context instanceof FindEngineCallback) {
            listener = (FindEngineCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IPriroTixListener");
        }
    }

    @Override
    public void initViews() { }
}
