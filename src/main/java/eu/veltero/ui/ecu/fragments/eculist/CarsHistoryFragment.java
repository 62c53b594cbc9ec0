/*
 * Shows the saved-car history held by CarsHistoryManager.instance in a LanviRaAdapter, with an
 * empty-state text and a clear button that is enabled only while there is history. onViewCreated
 * gets an EngineResultViewModel, fills the list through refreshEmptyState and wires row taps and
 * the clear button to listener classes that receive this fragment. The view model's carsLoading
 * flag swaps the content and the spinner, and engineLoading goes to CarsHistoryObserver. The
 * hosting activity must implement FindEngineCallback, held as listener while attached.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.lanvira.CarsHistoryManager;
import app.prirotix.adapter.LanviRaAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.CarSelectedListener;
import app.ecu.listeners.select.CarsHistoryObserver;
import app.ecu.listeners.select.ClearHistoryClickListener;
import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.listeners.select.ViewToggleObserver;
import app.prirotix.viewmodel.EngineResultViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.maxielm.R;

import app.ui.ViewHelper;

import java.util.List;

public class CarsHistoryFragment extends BaseTitledFragment {

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    public FindEngineCallback listener;
    public EngineResultViewModel viewModel;
    public LanviRaAdapter adapter;

    public TextView emptyTextView;
    public View clearButton;


    /**
     * Re-reads the manager's list on every call and hands it to the adapter, so it can be repeated
     * after the history changes. It needs adapter, emptyTextView and clearButton from
     * onViewCreated and throws if the manager singleton is still null. Example: three saved cars
     * hide the empty text and enable clearing; zero cars show historyCars_empty and disable the
     * button.
     */
    public final void refreshEmptyState() {
        CarsHistoryManager history=CarsHistoryManager.instance;
        if (history == null) {
            throw new RuntimeException("CarsHistoryManager was not initialized!");
        }
        List<SavedCar> history_cars=history.lanviRa;
        adapter.setItems(history_cars);
        if(history_cars.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            clearButton.setEnabled(true);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            ViewHelper.setLocalizedText(emptyTextView, LocalizedString.historyCars_empty);
            clearButton.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite_cars, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel=new ViewModelProvider(this).get(EngineResultViewModel.class);

        setTitleImage(R.drawable.ico_history_green,LocalizedString.title_history);


        // The content id comes from the eu.veltero.obdcon R class rather than this module's R.
        View content=view.findViewById(eu.veltero.obdcon.R.id.content);
        emptyTextView = view.findViewById(R.id.contentEmptyTextView);
        clearButton = view.findViewById(R.id.clearButton);

        View loadingSpinner = view.findViewById(R.id.spinner_loading);
        // Hidden at first; after this, ViewToggleObserver switches it against the content as
        // carsLoading changes.
        loadingSpinner.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.listView);
        // The adapter has to exist before refreshEmptyState, which fills it.
        adapter = new LanviRaAdapter();
        refreshEmptyState();
        adapter.itemListener=new CarSelectedListener(this);
        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel.carsLoading.observe(getViewLifecycleOwner(), new ViewToggleObserver(content,loadingSpinner));
        viewModel.engineLoading.observe(getViewLifecycleOwner(), new CarsHistoryObserver(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        // Sets the clear button's text from the localized strings.
        setLocalizedTextById(R.id.clearButton, LocalizedString.historyCars_clear);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FindEngineCallback) {
            listener = (FindEngineCallback) context;
        } else {
            // Attaching to a context that is not a FindEngineCallback fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
