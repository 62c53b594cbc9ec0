/*
 * Shows a connection failure screen with a title and an error message, plus return, retry and
 * send-logs buttons. newInstance stores the title and error in the arguments, and onCreate reads
 * them back. onViewCreated disconnects the repository, binds the click listeners, and observes the
 * view model's connected state to configure the send-logs button. onAttach requires the parent
 * fragment to implement OnRetryListener, and onDestroyView clears that reference.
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

import app.repository.RepositoryManager;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.EcuConnectFailedBackClick;
import app.ecu.listeners.EcuConnectFailedButtonBinder;
import app.ecu.listeners.EcuConnectFailedReconnectClick;
import app.ecu.listeners.EcuConnectFailedRetryClick;
import app.connection2.ConnectionCheckViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

/**
 * UI element - fragment that displays error message of establishing connection to ecu and exit button
 */
public class EcuConnectFailedFragment extends BaseTitledFragment {

  public ConnectionCheckViewModel viewModel;
  /**
   * The empty defaults stay in place when the fragment is created without arguments.
   */
  public String errorMessage = "";
  public String title = "";
  public OnRetryListener listener;

  /**
   * Stores the title and the error under the same keys that onCreate reads back.
   */
  public static EcuConnectFailedFragment newInstance(String title, String error) {
    EcuConnectFailedFragment fragment = new EcuConnectFailedFragment();
    Bundle args = new Bundle();
    args.putString("arg_title", title);
    args.putString("arg_error", error);
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Missing arguments are tolerated here: the fields keep their empty defaults and nothing
    // throws.
    if (args != null) {
      errorMessage = args.getString("arg_error");
      title = args.getString("arg_title");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_ecu_connect_failed, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared together with the view; only onAttach sets it again.
    listener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel = new ViewModelProvider(this).get(ConnectionCheckViewModel.class);

    // The repository disconnects every time the view is created, including when the view is
    // rebuilt.
    RepositoryManager.getInstance().disconnect();

    // A click anywhere on the root view goes to the reconnect listener.
    requireView().setOnClickListener(new EcuConnectFailedReconnectClick(this));

    ((TextView) view.findViewById(R.id.titleTextView)).setText(title);
    ((TextView) view.findViewById(R.id.errorTextView)).setText(errorMessage);
    View exitButton = view.findViewById(R.id.returnButton);
    View retryButton = view.findViewById(R.id.tryAgainButton);
    View sendLogsButton = view.findViewById(R.id.sendLogButton);

    exitButton.setOnClickListener(new EcuConnectFailedBackClick(this));
    retryButton.setOnClickListener(new EcuConnectFailedRetryClick(this));
    // The binder receives the send-logs button and updates it on each change of the connected
    // state, for as long as this view lives.
    viewModel.connected.observe(getViewLifecycleOwner(), new EcuConnectFailedButtonBinder(this, sendLogsButton));
  }

  @Override
  public void initViews() {
    setLocalizedTextById(R.id.sendLogButton, LocalizedString.connectionFailed_sendLogs);
    setLocalizedTextById(R.id.tryAgainButton, LocalizedString.connectionFailed_tryAgain);
    setLocalizedTextById(R.id.returnButton, LocalizedString.connectionFailed_return);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only the parent fragment is checked: a fragment hosted directly by an activity throws when
    // it is attached.
    Fragment f = getParentFragment();
    if (f instanceof EcuConnectFailedFragment.OnRetryListener) {
      listener = (EcuConnectFailedFragment.OnRetryListener) f;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  /**
   * Callback to the parent fragment when the user asks to retry the connection.
   */
  public interface OnRetryListener {
    void onRetry();
  }
}
