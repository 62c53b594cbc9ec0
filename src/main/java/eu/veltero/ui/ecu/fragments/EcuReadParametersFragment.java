/*
 * Shows a read-only list of ECU parameters of one type, either EcuInfo or Configuration, which
 * arrives through the fragment arguments along with an already resolved title. When the view model
 * is new, it builds the item list from the session. It then either republishes values the session
 * already holds, or clears them and starts an asynchronous read whose callbacks feed the view
 * model. The adapter and the loading observer follow the view model's LiveData, so a recreated
 * view reuses the same data without reading again.
 */
package eu.veltero.ui.ecu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.ecu.param.ParameterInfo;
import app.ecu.param.ValueSnapshot;
import app.repository.RepositoryManager;
import ecu.api.EcuSession;
import app.account.CoroutineUtils;
import app.prirotix.adapter.EcuInfoAdapter;
import app.ecu.listeners.EcuReadParametersLoadingObserver;
import app.ecu.listeners.ParameterValueObserver;
import app.connection2.ParameterRefreshListener;
import app.connection2.ParameterViewModel;
import app.connection2.ParameterWriteCallback;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.List;

public class EcuReadParametersFragment extends BaseEcuFragment {

    public ParameterViewModel viewModel;
    public RecyclerView infoList;

    /**
     * Create a new instance and set the arguments for this fragment
     * @param title Name of the information source
     * @param parameterType Type of the information source
     */
    public static EcuReadParametersFragment newInstance(LocalizedString title, Ecu.ParameterType parameterType) {
        // The title is turned into plain text here, so the argument keeps the text as resolved at
        // creation rather than the LocalizedString.
        EcuReadParametersFragment fragment = new EcuReadParametersFragment();
        String titleText = TextResources.getString(title);
        Bundle args = new Bundle();
        args.putSerializable("arg_parameters_type", parameterType);
        args.putString("arg_title", titleText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ecu_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Both arguments written by newInstance are expected, and a fragment built without any
        // arguments fails at once.
        if (args == null) throw new RuntimeException("Fragment created without arguments");
        Ecu.ParameterType parameterType = (Ecu.ParameterType) args.getSerializable("arg_parameters_type");

        setTitleImageResource(R.drawable.ico_info_1, args.getString("arg_title"));

        // The list starts fully transparent
        infoList = view.findViewById(R.id.ecuInfoContainer);
        // A zero duration applies the alpha immediately, and the null listener drops any listener
        // left on the view's animator.
        infoList.animate().alpha(0.0f).setDuration(0).setListener(null);

        EcuInfoAdapter itemAdapter = new EcuInfoAdapter();
        infoList.setAdapter(itemAdapter);

        // Create our ViewModel
        viewModel = new ViewModelProvider(this).get(ParameterViewModel.class);
        // ViewModelProvider keeps this view model across view recreation for the fragment, so a
        // later onViewCreated skips this block once a read has started and only re-attaches the
        // observers.
        if (viewModel.valueTask == null) { // Values are only requested once per view model
            EcuSession session = RepositoryManager.getInstance().getEcuRepository();
            List<ParameterInfo> items;
            // EcuInfo lists every session parameter and Configuration only the supported ones; any
            // other type throws, including a missing argument, which reads back as null.
            if (parameterType == Ecu.ParameterType.EcuInfo) {
                items = CoroutineUtils.map(session.getParameters(), ParameterInfo::new);
            } else if (parameterType == Ecu.ParameterType.Configuration) {
                items = CoroutineUtils.map(session.getSupportedParameters(), ParameterInfo::new);
            } else {
                throw new RuntimeException("Wrong parameter type");
            }
            viewModel.items.setValue(items);
            // Cached values are reused only when some exist and their count matches the item list.
            // With 12 items and 12 stored values the read is skipped; with 12 items and 5 values
            // everything is cleared and read again.
            if (!session.hasNoValues() && (session.getValues().size() == items.size())) {
                // We already have read the values once.
                for (Value value : session.getValues()) {
                    viewModel.itemCache.setValue(new ValueSnapshot(value));
                }
                // valueTask stays null on this path, so a recreated view runs this block again and
                // re-checks the session's cached values.
                viewModel.valuesLoaded.setValue(true);
            } else {
                // Initial read (of configuration or ecu info)
                session.clearValues();
                // The task is stored before its callbacks are added, and a non-null valueTask is
                // what marks this view model as having started its read.
                viewModel.valueTask = session.readValuesOfType(parameterType);
                viewModel.valueTask.addResultCallback(new ParameterWriteCallback(viewModel, session));
                viewModel.valueTask.addFinishCallback(new ParameterRefreshListener(viewModel));
            }
        }

        // Observe ViewModel as soon as this fragment is created
        viewModel.items.observe(getViewLifecycleOwner(), itemAdapter::setItems);
        // The observers are bound to the view lifecycle, so they stop with the view while the view
        // model keeps its data.
        viewModel.itemCache.observe(getViewLifecycleOwner(), new ParameterValueObserver(itemAdapter));
        viewModel.valuesLoaded.observe(getViewLifecycleOwner(), new EcuReadParametersLoadingObserver(this, view));
    }

    @Override
    public void initViews() {

    }
}
