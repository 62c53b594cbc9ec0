/*
 * Starts a feature action on the ECU when its button is tapped and wires the resulting task into
 * the feature view model. From then on the task drives the loading, message and busy state. A new
 * action starts only after the previous one is done, and any pending feature read is cancelled
 * first.
 */
package app.ecu.listeners;

import android.view.View;

import app.connection2.ClearFlagCallback;
import app.connection2.FeatureMessageCallback;
import app.connection2.FeatureViewModel;
import app.connection2.ResultDismissCallback;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.List;

public final class FeatureActionClick
  implements View.OnClickListener
{
  public final FeatureFragment fragment;
  public final Action action;

  @Override
  public final void onClick(View paramView)
  {
      FeatureViewModel viewModel = fragment.viewModel;
      // The parameter values are read from the fragment before the guard, even on a tap that then
      // throws.
      List<String> parameterValues = fragment.getParameterValues();
      TaskHandle<Outcome<Feature.MessageBoxResult>> messageBoxTask = viewModel.messageBoxTask;
      // A tap while messageBoxTask is still running throws a RuntimeException instead of queueing
      // a second action.
      if ((messageBoxTask == null) || (messageBoxTask.isDone()))
      {
          TaskHandle<Outcome<List<Value>>> readTask = viewModel.readTask;
          if (readTask != null) {
              // This cancels a read started by FeatureReadClick, so only the action's task is left
              // in flight.
              readTask.cancel();
          }
          // The task is stored before its callbacks are attached, so the guard on the next tap and
          // the callbacks both work on the same handle.
          viewModel.messageBoxTask = RepositoryManager.getInstance().getEcuRepository().runFeatureAction(viewModel.feature, action, parameterValues);
          viewModel.messageBoxTask.addResultCallback(new FeatureMessageCallback(viewModel));
          viewModel.loadingFlag.setValue(Boolean.TRUE);
          // FeatureMessageCallback takes the result and ResultDismissCallback runs at finish;
          // loadingFlag is set to true in between.
          viewModel.messageBoxTask.addFinishCallback(new ResultDismissCallback(viewModel));
          // Long actions (a Simple or Progress wait dialog) mark the feature as busy until they finish
          if ((action.getIsLong() != Action.WaitDialogType.None) && (action.getIsLong() != Action.WaitDialogType.ExecuteInBackground))
          {
              // Example: a Simple wait dialog sets featureBusy to true and adds ClearFlagCallback
              // at finish, while None and ExecuteInBackground skip this step.
              viewModel.featureBusy.setValue(Boolean.TRUE);
              viewModel.messageBoxTask.addFinishCallback(new ClearFlagCallback(viewModel));
          }
          Logger.addLog(Logger.Tag.App, new StringBuilder("Action pressed: ").append(action.getDescription()).toString());
      }
      else
      {
          throw new RuntimeException("Cannot start new action, when previous is not finished");
      }
  }

  public FeatureActionClick(FeatureFragment fragment, Action action)
  {
      this.fragment = fragment;
      this.action = action;
  }
}
