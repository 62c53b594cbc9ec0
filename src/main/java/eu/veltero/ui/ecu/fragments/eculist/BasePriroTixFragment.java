/*
 * Base for list screens whose subclass supplies the adapter and layout in loadData. onCreate calls
 * loadData first, then gets an EcuListViewModel and asks it to load the ECU list. onCreateView
 * inflates layoutResId, puts the adapter on the listView RecyclerView and, when the layout has a
 * loading spinner, hooks the view model's loading state to it. The hosting activity must implement
 * FindEngineCallback, which is held as listener from attach to detach.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prirotix.adapter.ListAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.BaseSelectVisibilityObserver;
import app.ecu.listeners.select.FindEngineCallback;
import app.connection2.EcuListViewModel;

import eu.veltero.maxielm.R;

abstract public class BasePriroTixFragment<T> extends BaseTitledFragment {

    public EcuListViewModel viewModel;

    public FindEngineCallback listener;

    public int layoutResId;
    public ListAdapter<T> adapter;
    public RecyclerView recyclerView;

    public View loadingSpinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView, because layoutResId and adapter are read there; a
        // subclass that sets neither leaves layoutResId at 0 and adapter null.
        loadData();
        viewModel = new ViewModelProvider(this).get(EcuListViewModel.class);
        viewModel.loadEcuList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        loadingSpinner = view.findViewById(R.id.spinner_loading);
        recyclerView = view.findViewById(R.id.listView);
        recyclerView.setAdapter(adapter);
        // Layouts without spinner_loading skip the loading observer, so such screens show no
        // loading state at all.
        if(loadingSpinner!=null){
            loadingSpinner.setVisibility(View.GONE);
            // Observing with the view lifecycle owner stops delivery when the view is destroyed,
            // even though the fragment itself lives on.
            viewModel.loading.observe(getViewLifecycleOwner(), new BaseSelectVisibilityObserver(this));
        }
        return view;
    }

    /**
     * Called from onCreate; implementations must set adapter and layoutResId here.
     */
    public abstract void loadData();

    /**
     * Item type T matches the adapter's ListAdapter<T>, so a row tap can hand over the typed item.
     */
    public abstract void onItemSelected(T item);

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }






    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a FindEngineCallback fails at once, instead of at the
        // first use of listener.
        if (context instanceof FindEngineCallback) {
            listener = (FindEngineCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
