/*
 * Builds the main ECU screen as a grid of buttons and fits it to what the connected ECU supports.
 * onViewCreated wires each button to a click listener class built on this fragment. It drops the
 * buttons whose Ecu.Access is missing from ObdDashboardViewModel.accesses, and when readParameters
 * is set it widens the cockpit button over the empty cells of the last row. Name and title text
 * come through observers of the view model, and button labels are set in initViews. The parent
 * fragment must implement EcuOverviewActions, and it receives back presses as showGuide.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;

import app.core.TextResources;
import app.license.BackPressHandler;
import app.ecu.listeners.EcuOverviewActions;
import app.ecu.listeners.EcuOverviewBackClick;
import app.ecu.listeners.EcuOverviewClearDtcsClick;
import app.ecu.listeners.EcuOverviewDisconnectClick;
import app.ecu.listeners.EcuOverviewInfoDialogClick;
import app.ecu.listeners.EcuOverviewReadParametersClick;
import app.ecu.listeners.EcuOverviewRefreshClick;
import app.ecu.listeners.EcuOverviewResetClick;
import app.ecu.listeners.EcuOverviewSettingsClick;
import app.ecu.listeners.EcuOverviewTitleObserver;
import app.ecu.listeners.EcuOverviewTraceClick;
import app.ecu.listeners.OverviewDisconnectListener;
import app.ecu.listeners.OverviewQuickListener;
import app.ecu.listeners.OverviewStringObserver;
import app.connection2.ObdDashboardViewModel;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.Set;

/**
 * ECU main screen with buttons for the functions the connected ECU supports.
 */
public class EcuOverviewFragment extends BaseEcuFragment implements BackPressHandler {

    public static final int defaultValue = 0;

    /**
     * This is set in onAttach from the parent fragment and cleared in onDetach; handleBackPress
     * calls showGuide on it.
     */
    public EcuOverviewActions listener;
    public ObdDashboardViewModel viewModel;

    public View infoButton;
    public View configurationsButton;
    public View liveParametersButton;
    public View faultCodesButton;
    public View testsButton;
    public View inspectionsButton;
    public View adaptationsButton;
    public View lambdasButton;
    public View favouriteButton;
    public View cockpitButton;
    public GridLayout buttonsGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ecu_overview, container, false);

        // The grid is looked up again in onViewCreated on the same view.
        buttonsGrid = view.findViewById(R.id.EcuButtonsGrid);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void initViews() {
        // The cockpit label is set on its text child cockpitButtonText rather than through
        // setLocalizedTextById. The favourite and adaptations buttons get no text here.
        setLocalizedTextById(R.id.disconnectButton, LocalizedString.overview_disconnect);
        setLocalizedTextById(R.id.ecuInfoButton, LocalizedString.overview_ecuInfo);
        setLocalizedTextById(R.id.configurationsButton, LocalizedString.title_configurations);
        setLocalizedTextById(R.id.liveParametersButton, LocalizedString.overview_liveParameters);
        setLocalizedTextById(R.id.faultCodesButton, LocalizedString.overview_faultCodes);
        setLocalizedTextById(R.id.testsButton, LocalizedString.overview_tests);
        setLocalizedTextById(R.id.inspectionsButton, LocalizedString.overview_inspections);
        ((TextView) requireView().findViewById(R.id.cockpitButtonText))
                .setText(TextResources.getString(LocalizedString.overview_cockpit));
        setLocalizedTextById(R.id.lambdasButton, LocalizedString.title_lambdas);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment. accesses and readParameters are read only once below, so later
        // changes to them do not rebuild the grid.
        viewModel = new ViewModelProvider(this).get(ObdDashboardViewModel.class);

        buttonsGrid = view.findViewById(R.id.EcuButtonsGrid);
        infoButton = view.findViewById(R.id.ecuInfoButton);
        configurationsButton = view.findViewById(R.id.configurationsButton);
        liveParametersButton = view.findViewById(R.id.liveParametersButton);
        faultCodesButton = view.findViewById(R.id.faultCodesButton);
        cockpitButton = view.findViewById(R.id.cockpitButton);
        lambdasButton = view.findViewById(R.id.lambdasButton);
        testsButton = view.findViewById(R.id.testsButton);
        adaptationsButton = view.findViewById(R.id.adaptationsButton);
        inspectionsButton = view.findViewById(R.id.inspectionsButton);
        favouriteButton = view.findViewById(R.id.favouriteButton);

        // Each button's listener calls the EcuOverviewActions method that opens the job the button
        // names.
        infoButton.setOnClickListener(new EcuOverviewRefreshClick(this));
        configurationsButton.setOnClickListener(new EcuOverviewTraceClick(this));
        liveParametersButton.setOnClickListener(new EcuOverviewResetClick(this));
        faultCodesButton.setOnClickListener(new EcuOverviewSettingsClick(this));
        testsButton.setOnClickListener(new EcuOverviewReadParametersClick(this));
        adaptationsButton.setOnClickListener(new EcuOverviewDisconnectClick(this));
        inspectionsButton.setOnClickListener(new OverviewDisconnectListener(this));
        lambdasButton.setOnClickListener(new OverviewQuickListener(this));
        int screenSize = (getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK;

        viewModel.name.observe(getViewLifecycleOwner(), new OverviewStringObserver(this));
        viewModel.savedCarName.observe(getViewLifecycleOwner(), new EcuOverviewTitleObserver(this));

        // Hide the favourite button in simulation mode
        if (Settings.getInstance().isSimulationEnabled(requireContext())) {
            // INVISIBLE keeps the button's space in the layout, and the button still gets its
            // click listener below.
            favouriteButton.setVisibility(View.INVISIBLE);
        }
        favouriteButton.setOnClickListener(new EcuOverviewInfoDialogClick(this));

        View disconnectButton = view.findViewById(R.id.disconnectButton);
        disconnectButton.setOnClickListener(new EcuOverviewBackClick(this));

        // Remove non-supported ECU features
        Set<Ecu.Access> ecuAccess = viewModel.accesses;
        if (!ecuAccess.contains(Ecu.Access.ReadEcuInfo)) {
            buttonsGrid.removeView(infoButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ReadConfiguration)) {
            buttonsGrid.removeView(configurationsButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ReadParameters)) {
            buttonsGrid.removeView(liveParametersButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ReadFaultCodes)) {
            buttonsGrid.removeView(faultCodesButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ExecuteTest)) {
            buttonsGrid.removeView(testsButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ExecuteInspection)) {
            buttonsGrid.removeView(inspectionsButton);
        }
        if (!ecuAccess.contains(Ecu.Access.ExecuteLambda)) {
            buttonsGrid.removeView(lambdasButton);
        }

        // The adaptations button is always removed
        buttonsGrid.removeView(adaptationsButton);

        // Let the cockpit button fill the empty cells of the last grid row
        if (viewModel.readParameters) {
            // The child count still includes the cockpit button, so (count - 1) % columns is the
            // number of cells the other buttons fill in the last row. With 3 columns and 5
            // children, 4 % 3 = 1 and deltaCol = 2, so the cockpit spans two cells. With 6
            // children, 5 % 3 = 2 and deltaCol = 1, so it keeps its single cell. With 4 children,
            // deltaCol = 3 and it fills a whole row.
            int deltaCol = buttonsGrid.getColumnCount() -
                    ((buttonsGrid.getChildCount() - 1) % buttonsGrid.getColumnCount());
            if (deltaCol > 1) {
                buttonsGrid.removeView(cockpitButton);

                LayoutInflater inflater = getLayoutInflater();
                // The button is inflated without a parent so that the layout params built below
                // are the ones used. Its id is restored so that R.id.cockpitButton and its
                // cockpitButtonText child can be found again.
                cockpitButton = inflater.inflate(R.layout.layout_button_cockpit, null, false);
                cockpitButton.setId(R.id.cockpitButton);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();

                GridLayout.Alignment alignment = GridLayout.FILL;
                // UNDEFINED lets the grid place the button in the next free cell. The span is
                // deltaCol columns, and with weight 1.0, FILL alignment and width 0 the button
                // stretches across them.
                GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED,
                        deltaCol, alignment, 1.0F);
                GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED,
                        1, alignment, 1.0F);
                params.columnSpec = colSpec;
                params.rowSpec = rowSpec;
                int margin = (int) getResources().getDimension(R.dimen.padding_ecuGrid);
                params.setMargins(margin, margin, margin, margin);
                params.height = GridLayout.LayoutParams.MATCH_PARENT;
                params.width = 0;

                // The new layout has fresh text, so the label is set again after the button is
                // added.
                buttonsGrid.addView(cockpitButton, params);
                ((TextView) requireView().findViewById(R.id.cockpitButtonText))
                        .setText(TextResources.getString(LocalizedString.overview_cockpit));
            }
            // The listener is set on whichever cockpit button is current, the original or the
            // re-inflated one.
            cockpitButton.setOnClickListener(new EcuOverviewClearDtcsClick(this));
        }
        else {
            buttonsGrid.removeView(cockpitButton);
        }
    }

    @Override
    public boolean handleBackPress() {
        if(this.isVisible()) {
            // A hidden overview ignores the press, but true is returned in both cases.
            listener.showGuide();
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the fragment is attached directly to an activity, getParentFragment is null and
        // this throws.
        if (getParentFragment() instanceof EcuOverviewActions) {
            listener = (EcuOverviewActions) getParentFragment();
        } else {
            throw new RuntimeException("Parent must implement OnFragmentInteractionListener");
        }
    }
}
