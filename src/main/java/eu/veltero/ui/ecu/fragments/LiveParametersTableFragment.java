package eu.veltero.ui.ecu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.ParameterItem;
import app.account.CoroutineUtils;
import app.prirotix.adapter.ParameterListAdapter;
import app.ecu.listeners.EngineFoundObserver;
import app.ui.chart.ParameterIdFilter;
import app.connection2.ValueUpdateCallback;
import app.connection2.ValueViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.ArrayList;

/**
 * Shows a live table for the parameter ids passed in "arg_parameters".
 */
public class LiveParametersTableFragment extends BaseEcuFragment {

    public ValueViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs in onCreate rather than onViewCreated, so the read starts per fragment, not
        // per view.
        viewModel = new ViewModelProvider(this).get(ValueViewModel.class);

        Bundle args = getArguments();
        if (args == null) throw new RuntimeException("Fragment created without arguments");
        ArrayList parameters = (ArrayList) args.getSerializable("arg_parameters");

        // Start reading only once per view model
        if (viewModel.valueTask == null) {
            // Before we start polling, update list of parameter ids
            viewModel.items = CoroutineUtils.map(CoroutineUtils.filter(viewModel.ecuService.getParameterList(),
                    new ParameterIdFilter<>(parameters)), ParameterItem::new);
            // Register the async task with the viewModel
            viewModel.valueTask = viewModel.ecuService.readParameters(parameters);
            // Assign our update callback to the task
            viewModel.valueTask.addResultCallback(new ValueUpdateCallback(viewModel));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_parameters_table, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleImage(R.drawable.ico_param, LocalizedString.title_liveParameters);

        // Initialize the RecyclerView and the ParameterListAdapter
        RecyclerView parametersList = view.findViewById(R.id.parametersList);
        ParameterListAdapter adapter = new ParameterListAdapter();

        // Provide our items (ids + values) to the adapter
        adapter.setItems(viewModel.items);

        // Assign the adapter to the recycler view
        parametersList.setAdapter(adapter);

        // Observe value updates of our ViewModel
        viewModel.state.observe(getViewLifecycleOwner(), new EngineFoundObserver(adapter));
    }

    @Override
    public void initViews() {

    }
}
