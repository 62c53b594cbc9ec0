/*
 * On tap, marks the DTC view model as loading and not loaded. It then starts the ECU repository's
 * reset task, keeps it in clearTask and attaches a DtcClearListener that runs when the task
 * finishes.
 */
package app.ecu.listeners;

import android.view.View;

import app.connection2.DtcClearListener;
import app.connection2.DtcViewModel;
import app.repository.RepositoryManager;

import eu.veltero.ui.ecu.fragments.DtcFragment;

public final class DtcLoadClick
  implements View.OnClickListener
{
  public final DtcFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      DtcViewModel viewModel = fragment.viewModel;
      // isLoading set to true drives DtcLoadingObserver to show the spinner and disable the
      // refresh button.
      viewModel.isLoading.setValue(Boolean.TRUE);
      viewModel.isLoaded.setValue(Boolean.FALSE);
      // Start clearing the trouble codes and keep the task on the view model
      (viewModel.clearTask = RepositoryManager.getInstance().getEcuRepository().reset()).addFinishCallback(new DtcClearListener(viewModel));
  }

  public DtcLoadClick(DtcFragment fragment)
  {
      this.fragment = fragment;
  }
}
