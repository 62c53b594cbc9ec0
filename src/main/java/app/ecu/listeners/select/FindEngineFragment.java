/*
 * Runs the automatic engine search for the session's selected car and year. On attach it takes its
 * parent fragment as the SelectEngineListener. On view creation it shares the parent's
 * EngineSelectionViewModel and, if no search is running, submits a FindEngineTask to the task
 * queue and publishes an in-progress state. It then observes the view model's items for the
 * current view. On destroy the search is cancelled and its state cleared, and on detach the
 * listener reference is dropped.
 */
package app.ecu.listeners.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ecu.session.select.PriroTixListener;
import app.ecu.session.select.PriroTixSession;
import app.prirotix.viewmodel.EngineSelectionViewModel;
import app.prirotix.viewmodel.ResultStateCallback;
import app.task.FindEngineTask;
import app.task.TaskState;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;
import eu.veltero.logger.Logger;

public class FindEngineFragment extends Fragment {
    /**
     * Obtained from the parent's scope, so the task handle and items outlive a recreated view of
     * this fragment.
     */
    public EngineSelectionViewModel viewModel;
    public TextView progressText;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    public SelectEngineListener listener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(eu.veltero.maxielm.R.layout.fragment_find_engine, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // task must be non-null here or this throws. Cancelling it and then clearing it lets the
        // next onViewCreated start a fresh search.
        viewModel.task.cancel();
        viewModel.task = null;
        viewModel.items.setValue(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its parent once detached.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.progressText = (TextView) view.findViewById(eu.veltero.maxielm.R.id.progressTextView);
        Fragment parent = getParentFragment();
        // Because the view model belongs to the parent, a recreated view finds the task already
        // set and attaches to the existing items instead of starting a second search.
        EngineSelectionViewModel viewModel = new ViewModelProvider(parent).get(EngineSelectionViewModel.class);
        this.viewModel = viewModel;
        Logger.Tag tag = Logger.Tag.Debug;
        Logger.addLog(tag, "FindEngine:");
        if (viewModel.task == null) {
            Logger.addLog(tag, "Find engine start");
            viewModel.items.setValue(new TaskState(TaskState.Status.InProgress, "Searching..."));
            PriroTixSession session = (PriroTixSession) viewModel.settings;
            // The search runs for the selected car and year, and its result must be one of that
            // year's engines.
            FindEngineTask task = new FindEngineTask(session.context, session.manufacturer, session.car.getCarId(), session.year.getYearValue(), session.getEngines());
            // Two callbacks go on the handle: PriroTixListener updates the session, and
            // ResultStateCallback updates the view model.
            TaskHandle handle = TaskQueue.getInstance().submit(task);
            handle.addResultCallback(new PriroTixListener(session));
            viewModel.task = handle;
            handle.addResultCallback(new ResultStateCallback(viewModel));
        }
        // Observing with the view lifecycle owner ends the observation when the view is destroyed,
        // so recreated views do not stack observers.
        this.viewModel.items.observe(getViewLifecycleOwner(), new ConnectionStateObserver(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Attaching throws unless the parent fragment implements SelectEngineListener.
        if (!(parent instanceof SelectEngineListener)) {
            throw new RuntimeException(context.toString() + " must implement ISelectEngineListener");
        }
        // The cast follows the instanceof check, so it cannot fail.
        listener = (SelectEngineListener) parent;
    }
}
