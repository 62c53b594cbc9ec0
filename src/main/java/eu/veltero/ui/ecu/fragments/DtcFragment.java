/*
 * Shows the ECU's trouble codes in a list, and a parent fragment is notified when a code is
 * selected. onAttach requires the parent fragment to implement OnDtcSelectedListener and keeps it
 * in listener, and onDetach drops it. onViewCreated looks up the views, hides the code container,
 * and sets up the adapter with click and freeze-frame holders that receive this fragment. It then
 * binds three LiveData fields of DtcViewModel to observers that update the screen. Button clicks
 * go to listener objects that also receive the fragment, so the fragment's public view fields are
 * their shared state.
 */
package eu.veltero.ui.ecu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prirotix.adapter.DtcListAdapter;
import app.ecu.listeners.DtcAdapterHolder;
import app.ecu.listeners.DtcButtonEnabledObserver;
import app.ecu.listeners.DtcListObserver;
import app.ecu.listeners.DtcListenerHolder;
import app.ecu.listeners.DtcLoadClick;
import app.ecu.listeners.DtcLoadingObserver;
import app.ecu.listeners.DtcReloadClick;
import app.ecu.listeners.DtcRetryClick;
import app.connection2.DtcViewModel;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

public class DtcFragment extends BaseEcuFragment {


  public static final int NO_ID = 0;

  public RecyclerView dtcList;
  public DtcListAdapter adapter;
  public View dtcContainer;
  public View refreshButton;
  public View clearButton;
  public View loadingSpinner;
  public TextView noDtcText;
  /**
   * Set in onAttach and null after onDetach; the holders reach the parent fragment through this
   * field.
   */
  public OnDtcSelectedListener listener;

  public DtcViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dtc, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared when the fragment leaves its parent: a view recreated from the back stack keeps it.
    listener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitleImage(R.drawable.ico_errors, LocalizedString.title_dtcCodes);
    dtcContainer = view.findViewById(R.id.dtcContainer);
    dtcList = (RecyclerView) view.findViewById(R.id.dtcList);
    refreshButton = view.findViewById(R.id.refreshButton);
    clearButton = view.findViewById(R.id.clearDtcButton);
    loadingSpinner = view.findViewById(R.id.spinner_loading);
    noDtcText = (TextView) view.findViewById(R.id.noDtcTextView);

    // init visibility
    dtcContainer.setVisibility(View.GONE);

    // init lists
    adapter = new DtcListAdapter();
    // The adapter is attached before its listeners are set, and a new adapter is created for each
    // view.
    dtcList.setAdapter(adapter);
    adapter.clickListener = new DtcAdapterHolder(this);
    adapter.freezeListener = new DtcListenerHolder(this);

    // dtc data model
    viewModel = new ViewModelProvider(this).get(DtcViewModel.class);
    // The observers are tied to the view lifecycle, so a destroyed view stops receiving updates to
    // the codes, the loaded state and the loading state.
    viewModel.dtcs.observe(getViewLifecycleOwner(), new DtcListObserver(this));
    viewModel.isLoaded.observe(getViewLifecycleOwner(), new DtcButtonEnabledObserver(this));
    viewModel.isLoading.observe(getViewLifecycleOwner(), new DtcLoadingObserver(this));

    // listeners
    refreshButton.setOnClickListener(new DtcRetryClick(this));
    clearButton.setOnClickListener(new DtcLoadClick(this));
    refreshButton.setOnClickListener(new DtcReloadClick(this));

  }

  @Override
  public void initViews() {
    setLocalizedTextById(R.id.refreshButton, LocalizedString.dtc_refresh);
    setLocalizedTextById(R.id.clearDtcButton, LocalizedString.dtc_clear);
    setLocalizedTextById(R.id.loadingText, LocalizedString.ecu_loading);
    setLocalizedTextById(R.id.noDtcTextView, LocalizedString.dtc_noDtc);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only the parent fragment is checked, not the activity: a DtcFragment placed directly in an
    // activity throws as soon as it is attached.
    Fragment f = getParentFragment();
    if (f instanceof DtcFragment.OnDtcSelectedListener) {
      listener = (DtcFragment.OnDtcSelectedListener) f;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }


  /**
   * Callback to the parent fragment, passing the trouble code the user picked.
   */
  public interface OnDtcSelectedListener {
    void onDtcSelected(Dtc dtc);
  }
}
