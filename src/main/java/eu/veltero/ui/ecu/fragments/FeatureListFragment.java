/*
 * Lists the features of one FeatureType from the ECU repository and passes the tapped one on
 * through a listener holding this fragment. The type arrives as a fragment argument and picks both
 * the title and the repository list. Test shows getOptionalFeatures, Inspection shows
 * getUnsupportedFeatures, and any other type shows getFeatures. The parent fragment must implement
 * FeatureSelectionListener; it is captured in onAttach and released in onDetach.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.RepositoryManager;
import app.prirotix.adapter.FeatureNameAdapter;
import app.prirotix.adapter.ListAdapter;
import app.ecu.listeners.FeatureSelectListener;

import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureType;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

public class FeatureListFragment extends BaseEcuFragment {

    public FeatureType featureType;
    /**
     * Set in onAttach and null after onDetach, so it is only usable while the fragment is
     * attached.
     */
    public FeatureSelectionListener listener;

    public interface FeatureSelectionListener {
        void onFeatureSelected(Feature feature);
    }

    /**
     * Stores the type under arg_feature_type, the key that onCreateView reads back.
     */
    public static FeatureListFragment newInstance(FeatureType type) {
        FeatureListFragment fragment = new FeatureListFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_feature_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) throw new RuntimeException("Fragment created without arguments");
        // The type is read in onCreateView, which runs before onViewCreated branches on it. A
        // missing type reads back as null and falls into the adaptations case.
        featureType = (FeatureType) args.getSerializable("arg_feature_type");
        return inflater.inflate(R.layout.fragment_tests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the RecyclerView and the FeatureNameAdapter
        RecyclerView testList = view.findViewById(R.id.testList);
        ListAdapter itemAdapter = new FeatureNameAdapter();
        if (featureType == FeatureType.Test) {
            itemAdapter.setItems(RepositoryManager.getInstance().getEcuRepository().getOptionalFeatures());
            setTitle(LocalizedString.overview_tests);
        } else if (featureType == FeatureType.Inspection) {
            itemAdapter.setItems(RepositoryManager.getInstance().getEcuRepository().getUnsupportedFeatures());
            setTitle(LocalizedString.overview_inspections);
        } else { //adaptations
            itemAdapter.setItems(RepositoryManager.getInstance().getEcuRepository().getFeatures());
            setTitle(LocalizedString.overview_adaptations);
        }
        testList.setAdapter(itemAdapter);
        // Inform the parent about selected features
        itemAdapter.itemListener = new FeatureSelectListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment, held in the variable named activity, not the
        // hosting activity.
        Fragment activity = getParentFragment();
        // Attaching throws a RuntimeException unless the parent fragment implements FeatureSelectionListener.
        if (activity instanceof FeatureSelectionListener) {
            listener = (FeatureSelectionListener) activity;
        } else
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its former parent.
        listener = null;
    }

    @Override
    public void initViews() {

    }
}
