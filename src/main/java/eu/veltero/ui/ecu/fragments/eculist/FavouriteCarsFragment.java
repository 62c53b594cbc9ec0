/*
 * Shows the saved favourite cars from the FavouriteCarsManager singleton, using the same
 * fragment_favourite_cars layout as the history screen. onViewCreated gets a PreferenceViewModel,
 * sets the title, chooses whether the logger toggle shows, builds the adapter and wires selection,
 * adapter callback and clear button to listener classes that receive this fragment. The view
 * model's connectionAvailable flag switches the content against the loading spinner.
 * refreshEmptyState syncs the adapter, empty text and clear button with the manager's list. The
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

import app.core.AppFlags;
import app.lanvira.FavouriteCarsManager;
import app.prirotix.adapter.FavouriteCarsAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.ClearFavouritesClickListener;
import app.ecu.listeners.select.FavouriteCarsCallback;
import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.listeners.select.SavedCarSelectListener;
import app.ecu.listeners.select.VisibilityObserver;
import app.connection2.PreferenceViewModel;

import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.customviews.LogButton;
import eu.veltero.maxielm.R;

import app.ui.ViewHelper;

import java.util.List;

public class FavouriteCarsFragment extends BaseTitledFragment {

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;


    public FavouriteCarsAdapter adapter;

    public FindEngineCallback listener;

    public PreferenceViewModel viewModel;

    public TextView emptyTextView;
    public View clearButton;
    public LogButton loggerToggle;

    public FavouriteCarsFragment() {
        // Required empty public constructor
    }


    /**
     * Re-reads the manager's list on each call, so it can be repeated after favourites change; it
     * needs the views and adapter set in onViewCreated. Example: two favourites hide the empty
     * text and enable clearing; none shows favouriteCars_empty and disables the button.
     */
    public final void refreshEmptyState() {
        FavouriteCarsManager instance=FavouriteCarsManager.getInstance();
        List<SavedCar> favouriteCars =instance.favouriteCars;
        adapter.setItems(favouriteCars);
        if(favouriteCars.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            clearButton.setEnabled(true);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            ViewHelper.setLocalizedText(emptyTextView, LocalizedString.favouriteCars_empty);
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

        viewModel=new ViewModelProvider(this).get(PreferenceViewModel.class);

        setTitleImage(R.drawable.ico_heart_green,LocalizedString.title_favourites);


        View content=view.findViewById(eu.veltero.obdcon.R.id.content);
        clearButton = view.findViewById(R.id.clearButton);
        loggerToggle =view.findViewById(R.id.loggerToggle);
        emptyTextView = view.findViewById(R.id.contentEmptyTextView);
        // Simulation mode hides the logger toggle whatever AppFlags.testEnabled says. INVISIBLE,
        // unlike GONE, keeps the toggle's space, so the layout does not shift between the two
        // modes.
        if (Settings.getInstance().isSimulationEnabled(requireContext())){
            loggerToggle.setVisibility(View.INVISIBLE);
        } else {
            // Outside simulation mode, AppFlags.testEnabled alone decides between VISIBLE and
            // INVISIBLE.
            if(AppFlags.testEnabled) loggerToggle.setVisibility(View.VISIBLE); else loggerToggle.setVisibility(View.INVISIBLE);
        }

        View loadingSpinner = view.findViewById(R.id.spinner_loading);
        // Hidden at first; VisibilityObserver controls it from then on.
        loadingSpinner.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.listView);

        adapter = new FavouriteCarsAdapter();
        // The adapter must exist before this call, which fills it.
        refreshEmptyState();
        adapter.itemListener=new SavedCarSelectListener(this);
        // Two separate hooks: itemListener for row selection and listener for
        // FavouriteCarsCallback, both built on this fragment.
        adapter.listener=new FavouriteCarsCallback(this);


        clearButton.setOnClickListener(new ClearFavouritesClickListener(this));

        // Observed with the view lifecycle owner, so it stops with the view and is added again on
        // the next onViewCreated.
        viewModel.connectionAvailable.observe(getViewLifecycleOwner(), new VisibilityObserver(content,loadingSpinner));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.clearButton,LocalizedString.favouriteCars_clear);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a FindEngineCallback fails at once.
        if (context instanceof FindEngineCallback) {
            listener = (FindEngineCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
