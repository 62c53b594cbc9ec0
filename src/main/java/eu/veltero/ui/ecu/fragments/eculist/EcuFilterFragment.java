/*
 * One fragment class for three filter steps (manufacturers, cars or years), chosen by the
 * FilterType that newInstance stores in the arguments. onCreate reads that type, makes a
 * FilterGridAdapter and picks the matching SelectionViewModel subclass. onCreateView binds the
 * view model's items, loading and header LiveData to observer classes that each receive this
 * fragment, and sets FilterItemListener for taps. The hosting activity must implement
 * FindEngineCallback, held as listener while attached.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prirotix.adapter.FilterGridAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.FilterItemListener;
import app.ecu.listeners.select.FilterListObserver;
import app.ecu.listeners.select.FilterSelectionObserver;
import app.ecu.listeners.select.FilterVisibilityObserver;
import app.ecu.listeners.select.FindEngineCallback;
import app.prirotix.viewmodel.CarSelectionViewModel;
import app.prirotix.viewmodel.ManufacturerSelectionViewModel;
import app.prirotix.viewmodel.SelectionViewModel;
import app.prirotix.viewmodel.YearSelectionViewModel;

import eu.veltero.maxielm.R;

public class EcuFilterFragment extends BaseTitledFragment{
    public static final int DEFAULT_FILTER = View.VISIBLE;


    /**
     * Bundle key under which newInstance stores the filter type and onCreate reads it back.
     */
    private static final String arg_filter_type = "arg_filter_type";

    public FilterType filterType;

    public FilterGridAdapter adapter;

    public View loadingSpinner;

    public RecyclerView recyclerView;

    public SelectionViewModel viewModel;

    public TextView emptyTextView;

    public FindEngineCallback listener;

    /**
     * The framework recreates fragments through this constructor, so the filter type has to come
     * from the arguments and not from constructor parameters.
     */
    public EcuFilterFragment() {
        // Required empty public constructor
    }

    /**
     * The enum is put into the arguments as a Serializable, so it survives the fragment being
     * recreated.
     */
    static public EcuFilterFragment newInstance(FilterType filterType) {
        EcuFilterFragment fragment = new EcuFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(arg_filter_type, filterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment created without arguments fails in onCreate instead of running with no filter
        // type.
        if (args != null) {
            filterType = (FilterType) args.getSerializable(arg_filter_type);
        } else {
            throw new RuntimeException("Fragment created without arguments");
        }

        adapter=new FilterGridAdapter();

        // Only Cars changes the layout, to a single column with spanCount 1; the other two types
        // keep the adapter's default span. If filterType is null, no branch matches, viewModel
        // stays null and onCreateView throws on viewModel.items.
        if(filterType==FilterType.Manufacturers){
            viewModel = new ViewModelProvider(this).get(ManufacturerSelectionViewModel.class);
        } else if(filterType==FilterType.Cars){
            viewModel =new ViewModelProvider(this).get(CarSelectionViewModel.class);
            adapter.spanCount = 1;
        }else if(filterType==FilterType.Years){
            viewModel =new ViewModelProvider(this).get(YearSelectionViewModel.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ecu_filter_list, container, false);
        loadingSpinner = view.findViewById(R.id.spinner_loading);
        emptyTextView= view.findViewById(R.id.contentEmptyTextView);
        recyclerView = view.findViewById(R.id.listView);
        // The item listener is set before the adapter goes on the RecyclerView, so rows are bound
        // with it in place.
        adapter.itemListener=new FilterItemListener(this);

        recyclerView.setAdapter(adapter);
        viewModel.items.observe(getViewLifecycleOwner(), new FilterListObserver(this));
        // The loading observer is added only when the layout has a spinner, which starts hidden.
        if(loadingSpinner!=null){
            loadingSpinner.setVisibility(View.GONE);
            viewModel.loading.observe(getViewLifecycleOwner(), new FilterVisibilityObserver(this));
        }
        // Header changes from the view model go to FilterSelectionObserver, tied to the view
        // lifecycle like the other observers.
        viewModel.header.observe(getViewLifecycleOwner(), new FilterSelectionObserver(this));

        return view;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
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

    /**
     * Picks the view model in onCreate; only Cars also changes the grid span.
     */
    public enum FilterType {
        Manufacturers,
        Cars,
        Years
    }
}
