/*
 * Offers up to three ways to choose an engine: detect it, select it manually, or continue without
 * one. Which ones show depends on the current session: detection only when the manufacturer's
 * isFindEngine is true, and continuing only when ECUs are already selected, while manual selection
 * is always offered. Each button gets its own click listener class that receives this fragment.
 * listener holds the parent fragment from attach to detach, and initViews sets the localized
 * texts.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.repository.RepositoryManager;
import ecu.api.EcuMarker;
import app.ecu.session.select.PriroTixSession;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.EngineSelectWayClickListener1;
import app.ecu.listeners.select.EngineSelectWayClickListener2;
import app.ecu.listeners.select.EngineSelectWayClickListener3;
import app.ecu.listeners.select.SelectEngineListener;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class EngineSelectWayFragment extends BaseTitledFragment {

    public EngineSelectWayFragment() {
        // Required empty public constructor
    }

    public SelectEngineListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_engine_select_way, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EcuMarker ecuMarker=RepositoryManager.getInstance().remoteStorage;

        final View detectEngineWarning=view.findViewById(R.id.detectEngineWarning);
        final View detectEngineButton=view.findViewById(R.id.detectEngineButton);
        final View continueWithoutEngineButton;
        continueWithoutEngineButton = view.findViewById(R.id.continueWithoutEngineButton);
        final View selectManuallyButton=view.findViewById(R.id.selectManuallyButton);

        // remoteStorage must be an PriroTixSession, or this cast fails.
        PriroTixSession session=(PriroTixSession)ecuMarker;
        // When the manufacturer does not support detection, the button and its warning are hidden
        // together, so the warning never shows without the button.
        if(session.manufacturer.isFindEngine()){
            detectEngineButton.setOnClickListener(new EngineSelectWayClickListener2(this));
        } else {
            detectEngineButton.setVisibility(View.GONE);
            detectEngineWarning.setVisibility(View.GONE);
        }

        // Continuing without an engine is only offered when the session already has selected ECUs
        // to go on with.
        if(session.hasSelectedEcus()){
            continueWithoutEngineButton.setOnClickListener(new EngineSelectWayClickListener3(this));
        } else {
            continueWithoutEngineButton.setVisibility(View.GONE);
        }
        // Manual selection is wired with no condition, so at least one choice is always shown.
        selectManuallyButton.setOnClickListener(new EngineSelectWayClickListener1(this));

    }

    @Override
    public void initViews() {
        // Texts are set for every button, including ones onViewCreated may have hidden.
        setLocalizedTextById(R.id.header, LocalizedString.engineSelect_engineSelection);
        setLocalizedTextById(R.id.detectEngineWarning, LocalizedString.engineSelect_detectEngineWarning);
        setLocalizedTextById(R.id.detectEngineButton, LocalizedString.engineSelect_detect);
        setLocalizedTextById(R.id.selectManuallyButton, LocalizedString.engineSelect_selectManually);
        setLocalizedTextById(R.id.continueWithoutEngineButton, LocalizedString.engineSelect_continueWithoutEngine);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws unless the parent fragment implements SelectEngineListener. That same object is then
        // kept as listener.
        if (!(getParentFragment() instanceof SelectEngineListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement ISelectEngineListener");
        }
        listener = (SelectEngineListener) getParentFragment();
    }
}
