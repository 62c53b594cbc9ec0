/*
 * Shows all ECU parameters from the repository as a checkbox list and wires three buttons,
 * labelled read, chart and cockpit, to listeners that receive this fragment. The selected indices
 * survive view recreation: onDestroyView copies the adapter's selection into the
 * SelectionViewModel, and the next onViewCreated toggles each saved index back on.
 * isSelectionValid checks a selection size against a caller's limit and the recommended maximum,
 * showing a toast for each rule it hits. The parent fragment must implement LiveParametersListener
 * and is held only between onAttach and onDetach.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.cockpit.model2.SavedParameter;
import app.core.TextResources;
import app.ecu.param.ParameterItem;
import app.repository.RepositoryManager;
import app.account.CoroutineUtils;
import app.prirotix.adapter.CheckboxListAdapter;
import app.ecu.listeners.LiveParamsExportListener;
import app.ecu.listeners.LiveParamsStartListener;
import app.ecu.listeners.LiveParamsStopListener;
import app.connection2.SelectionViewModel;

import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.List;
import java.util.Set;

public class LiveParametersFragment extends BaseEcuFragment {

    public SelectionViewModel viewModel;
    public LiveParametersListener listener;

    /**
     * These are the callbacks the parent fragment provides for the three actions; they receive
     * either parameter ids or saved parameters.
     */
    public interface LiveParametersListener {
        void onReadRequested(List<ParameterId> ids);
        void onChartRequested(List<ParameterId> ids);
        void onCockpitRequested(List<SavedParameter> parameters);
    }

    /**
     * This is a soft cap: going over it only warns, unlike the caller's hard limit.
     */
    private static final int MAX_SELECTED_RECOMMENDED = 7;
    public CheckboxListAdapter parametersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created in onCreateView, so it exists before onViewCreated restores the selection and
        // before onDestroyView saves it.
        viewModel = new ViewModelProvider(this).get(SelectionViewModel.class);
        return inflater.inflate(R.layout.fragment_live_parameters, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleImage(R.drawable.ico_param, LocalizedString.title_liveParameters);

        RecyclerView parametersList = view.findViewById(R.id.liveParametersList);
        List<ParameterItem> ids = CoroutineUtils.map(RepositoryManager.getInstance().getEcuRepository().getParameterList(), ParameterItem::new);
        parametersAdapter = new CheckboxListAdapter();
        // The wrapped items go into selectedPositions and the selection is emptied before
        // restoring, so every toggle below starts from nothing.
        parametersAdapter.selectedPositions = ids;
        parametersAdapter.selectedIndices.clear();
        parametersAdapter.notifyDataSetChanged();
        // Restore selection state kept in the viewModel
        Set<Integer> selectedIds = viewModel.selectedIds;
        // When nothing is saved, the list starts with no selection.
        if (selectedIds != null) {
            for (Integer i : selectedIds) {
                // Because the selection was just cleared and a Set holds each index once, each
                // toggle turns its item on.
                parametersAdapter.toggleSelection(i);
            }
        }
        RecyclerView testList = view.findViewById(R.id.liveParametersList);
        testList.setAdapter(parametersAdapter);

        View readButton = view.findViewById(R.id.createButton);
        readButton.setOnClickListener(new LiveParamsStartListener(this));

        View chartButton = view.findViewById(R.id.createChartButton);
        chartButton.setOnClickListener(new LiveParamsStopListener(this));

        View cockpitButton = view.findViewById(R.id.cockpitButton);
        cockpitButton.setOnClickListener(new LiveParamsExportListener(this));
    }

    /**
     * The hard limit is checked first, then the recommended maximum of 7, then emptiness. With
     * limit 10, 11 selected fails, 8 warns but passes, 3 passes quietly and 0 fails with a prompt
     * to select one. A limit below 7, such as 5 with 6 selected, fails before the soft warning is
     * reached.
     */
    public final boolean isSelectionValid(int limit) {
        int selectedCount = parametersAdapter.getSelectedItems().size();
        if(selectedCount > limit) {
            Toast.makeText(getContext(), TextResources.getString(LocalizedString.liveParameters_selectedToMany), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(selectedCount > MAX_SELECTED_RECOMMENDED) {
            Toast.makeText(getContext(), TextResources.getString(LocalizedString.liveParameters_selectMoreThanRecommended), Toast.LENGTH_SHORT).show();
            //allow user to select more values and warn them non-blocking
            return true;
        }
        if(selectedCount > 0)
            return true;
        Toast.makeText(getContext(), TextResources.getString(LocalizedString.liveParameters_selectAtLeastOne), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the parent fragment implements
        // LiveParametersListener.
        Fragment activity = getParentFragment();
        // Here too the listener comes from the parent fragment held in activity, while the error
        // message names the context.
        if (activity instanceof LiveParametersListener) {
            listener = (LiveParametersListener) activity;
        } else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void initViews() {
        // Labels the three buttons with localized text.
        setLocalizedTextById(R.id.createButton, LocalizedString.liveParameters_read);
        setLocalizedTextById(R.id.createChartButton, LocalizedString.liveParameters_chart);
        setLocalizedTextById(R.id.cockpitButton, LocalizedString.liveParameters_cockpit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // save selection state into viewModel
        viewModel.selectedIds = parametersAdapter.selectedIndices;
    }
}
