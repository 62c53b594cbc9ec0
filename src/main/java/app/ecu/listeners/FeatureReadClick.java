/*
 * Starts reading the feature's current values on tap. It sets the loading flag, launches the
 * repository read with the fragment's parameter values, keeps the task in readTask and attaches
 * result and finish callbacks.
 */
package app.ecu.listeners;

import android.view.View;

import app.connection2.FeatureReadCallback;
import app.connection2.FeatureViewModel;
import app.connection2.ResultResetCallback;
import app.repository.RepositoryManager;

import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.List;
import java.util.Objects;

public final class FeatureReadClick
  implements View.OnClickListener
{
  public final FeatureFragment fragment;

  @Override
  public final void onClick(View paramView)
  {
      FeatureViewModel viewModel = fragment.viewModel;
      List<String> parameterValues = fragment.getParameterValues();
      Objects.requireNonNull(viewModel);
      Logger.addLog(Logger.Tag.App, "Read feature pressed");
      viewModel.loadingFlag.setValue(Boolean.TRUE);
      // Keeping the handle in readTask lets FeatureActionClick cancel this read when an action
      // starts.
      viewModel.readTask = RepositoryManager.getInstance().getEcuRepository().readFeatureValues(viewModel.feature, parameterValues);
      viewModel.readTask.addResultCallback(new FeatureReadCallback(viewModel));
      // FeatureReadCallback receives the values, and ResultResetCallback is added to run when the
      // task finishes.
      viewModel.readTask.addFinishCallback(new ResultResetCallback(viewModel));
  }

  public FeatureReadClick(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
  
}
