/*
 * Builds the screen for one Feature taken from the fragment arguments. The screen has a title
 * chosen by feature type, an info button, one editor row per feature parameter, an optional read
 * button and one button per execute action. The first time its view model is created, it stores
 * the feature and starts the feature read; later views reuse that state. The click listeners and
 * LiveData observers all receive this fragment, whose public parameterViews and actionViews lists
 * are rebuilt on every view creation.
 */
package eu.veltero.ui.ecu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.ecu.simulation.LoadingDialog;
import app.ecu.listeners.FeatureActionClick;
import app.ecu.listeners.FeatureInfoDialogClick;
import app.ecu.listeners.FeatureInfoToastObserver;
import app.ecu.listeners.FeatureMessageObserver;
import app.ecu.listeners.FeatureReadClick;
import app.ecu.listeners.FeatureValuesObserver;
import app.ecu.listeners.FeatureViewsEnabler;
import app.ecu.listeners.FeatureWaitDialogObserver;
import app.connection2.FeatureViewModel;
import app.parameter.CheckBoxParameterView;
import app.parameter.NumericEditView;
import app.parameter.PlaceholderView;
import app.parameter.RadioParameterView;
import app.parameter.TextEditView;

import app.ui.ViewHelper;

import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.features.FeatureType;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;
import eu.veltero.ui.views.featureparameter.FeatureParameterView;

import java.util.ArrayList;
import java.util.List;

public class FeatureFragment extends BaseEcuFragment {

    public Feature feature;
    public FeatureViewModel viewModel;
    public List<FeatureParameterView> parameterViews = new ArrayList<>();
    public LoadingDialog waitDialog = null;

    public List<View> actionViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) throw new RuntimeException("Fragment created without arguments");
        // The feature is read here, before any view exists, so onViewCreated can rely on it.
        feature = (Feature) args.getSerializable("arg_feature");
    }

    /**
     * Returns one string per parameter view, in the order the views were added, which follows
     * feature.getParameters(). With no parameters it returns an empty list.
     */
    public final List<String> getParameterValues() {
        ArrayList<String> result = new ArrayList<>(this.parameterViews.size());
        for (int i = 0; i < this.parameterViews.size(); ++i) {
            result.add(this.parameterViews.get(i).getValue());
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(FeatureViewModel.class);
        // A null feature marks a fresh view model. The feature is stored, the read is started and
        // loadingFlag is set to false only once, while a recreated view skips this and shows the
        // existing state.
        if (this.viewModel.feature == null) {
            this.viewModel.feature = feature;
            viewModel.runFeatureRead();
            viewModel.loadingFlag.setValue(false);
        }

        // Test and Inspection have their own titles, and every other feature type is titled as an
        // adaptation.
        if (feature.getType() == FeatureType.Test) {
            setTitle(LocalizedString.overview_tests);
        } else if (feature.getType() == FeatureType.Inspection) {
            setTitle(LocalizedString.overview_inspections);
        } else {
            setTitle(LocalizedString.overview_adaptations);
        }
        setSubtitle(feature.getName());

        View infoButton = view.findViewById(R.id.infoButton);
        View defaultActionContainer = view.findViewById(R.id.defaultActionContainer);
        TextView defaultActionText = view.findViewById(R.id.defaultActionText);
        View readButton = view.findViewById(R.id.defaultActionButton);
        ViewGroup actionContainer = view.findViewById(R.id.actionContainer);

        // Both lists are cleared because a recreated view runs this again on the same fragment
        // instance. The read button is added first, so actionViews holds it at index zero,
        // followed by one entry per execute action.
        this.actionViews.clear();
        this.actionViews.add(readButton);

        ViewHelper.setTooltip(infoButton, LocalizedString.ecu_information);
        infoButton.setOnClickListener(new FeatureInfoDialogClick(this));
        if (!viewModel.feature.hasInfo()) {
            infoButton.setVisibility(View.GONE);
        }
        // True unless the read action's wait dialog type is None, and every editor receives this
        // flag through populate.
        boolean hasReadDialog = viewModel.feature.getReadDef().getIsLong() != Action.WaitDialogType.None;
        LinearLayout parametersContainer = requireView().findViewById(R.id.parametersList);
        this.parameterViews.clear();
        for (final FeatureParameter parameter : feature.getParameters()) {
            // Each row is inflated without attaching and is added to the container by hand once
            // its editor is set up.
            FeatureParameterView view2 = (FeatureParameterView) LayoutInflater.from(this.getContext()).inflate(R.layout.item_feature_parameter, parametersContainer, false);
            view2.titleView.setText(parameter.getDescription());
            view2.contentContainer = view2.findViewById(R.id.contentContainer);
            // The layout's placeholder is hidden so that it does not show alongside the editor
            // chosen below.
            view2.contentContainer.findViewById(R.id.placeholder).setVisibility(View.GONE);

            // Pick the value editor matching the parameter's domain
            if (parameter.getDomain().getType() == ParameterDomain.Type.Checkbox) {
                view2.valueView = new CheckBoxParameterView();
            } else if (parameter.getDomain().getType() == ParameterDomain.Type.RadioButton) {
                view2.valueView = new RadioParameterView();
            } else if (parameter.getDomain().getType() == ParameterDomain.Type.String) {
                view2.valueView = new TextEditView();
            } else if (parameter.getDomain().getType() == ParameterDomain.Type.Double || parameter.getDomain().getType() == ParameterDomain.Type.Int || parameter.getDomain().getType() == ParameterDomain.Type.Uint) {
                view2.valueView = new NumericEditView();
            } else {
                view2.valueView = new PlaceholderView();
            }
            // The container is assigned before populate runs, so the editor already has it when it
            // fills itself in.
            view2.valueView.container = view2.contentContainer;
            view2.valueView.populate(parameter, hasReadDialog);
            parametersContainer.addView(view2);
            this.parameterViews.add(view2);
        }
        boolean hasRead = true;
        // The read button is hidden when the read action has no description or runs with
        // ExecuteInBackground. For example, a read with a non-empty description and wait type None
        // keeps the button.
        if (viewModel.feature.getReadDef().getDescription().isEmpty() || viewModel.feature.getReadDef().getIsLong() == Action.WaitDialogType.ExecuteInBackground) {
            hasRead = false;
        }
        if (hasRead) {
            defaultActionText.setText(feature.getReadDef().getDescription());
            readButton.setOnClickListener(new FeatureReadClick(this));
        } else {
            defaultActionContainer.setVisibility(View.GONE);
        }
        // Each execute action becomes a button in actionContainer, and its click listener carries
        // that action.
        for (Action action : feature.getExecute()) {
            CustomButton button = (CustomButton) LayoutInflater.from(this.getContext()).inflate(R.layout.item_action_button, actionContainer, false);
            this.actionViews.add(button);
            button.setText(action.getDescription());
            button.setOnClickListener(new FeatureActionClick(this, action));
            actionContainer.addView(button);
        }
        // There is one observer per view model LiveData, each tied to the view lifecycle and given
        // this fragment.
        viewModel.values.observe(this.getViewLifecycleOwner(), new FeatureValuesObserver(this));
        viewModel.loadingFlag.observe(this.getViewLifecycleOwner(), new FeatureViewsEnabler(this));
        viewModel.messageBoxResult.observe(this.getViewLifecycleOwner(), new FeatureMessageObserver(this));
        viewModel.featureMessage.observe(this.getViewLifecycleOwner(), new FeatureInfoToastObserver(this));
        viewModel.featureBusy.observe(this.getViewLifecycleOwner(), new FeatureWaitDialogObserver(this));
    }

    @Override
    public void initViews() {

    }
}
