/*
 * Runs submitted tasks one at a time, in order, on one shared queue. submit wraps a Task in a
 * TaskRunner, an AsyncTask, and an AsyncTaskHandle, and starts it at once when idle or queues it.
 * Each started task gets a QueueAdvancer finish callback, which starts the next pending handle on
 * finish or cancel. TaskRunner calls task.run in the background, then calls the task and callback
 * hooks on the main thread.
 */
package app.task.queue;

import android.os.AsyncTask;

import app.task.Task;

import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    public Queue<AsyncTaskHandle<?>> queue = new LinkedList<>();
    public boolean running = false;

    public static TaskQueue instance;

    /**
     * Created on the first call and shared from then on.
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public <T> TaskHandle<T> submit(Task<T> task) {
        TaskRunner<T> runner = new TaskRunner<>(task);
        AsyncTaskHandle<T> handle = new AsyncTaskHandle<>(runner);
        // While a task runs, new handles wait, and QueueAdvancer starts them later.
        if (running) {
            queue.add(handle);
        } else {
            running = true;
            // The advancer is added before execute so the queue moves on even if the task ends at
            // once.
            handle.addFinishCallback(new QueueAdvancer(this));
            runner.execute();
        }

        return handle;
    }

    public final <T> void start(AsyncTaskHandle<T> task) {
        running = true;

        task.addFinishCallback(new QueueAdvancer(this));
        task.runner.execute();
    }

    // callbacks are executed on main thread. can access ui
    public interface FinishCallback<T> {void onFinish();}
    public interface ResultCallback<T> {void onResult(T result);}
    public interface CancelCallback {void onCancel();}

    /**
     * Progress and result share type T, so published values and the final result both go to
     * resultCallback.
     */
    public static class TaskRunner<T> extends AsyncTask<Void, T, T> {
        public Task<T> task;
        public T result = null; // accessed only on the main thread
        /**
         * Set on the background thread and handed to the main thread in onPostExecute.
         */
        public T taskResult = null;
        public ResultCallback<T> resultCallback;
        public FinishCallback<T> finishCallback;
        public CancelCallback cancelCallback;
        /**
         * Set after a cancel so onPostExecute does not run the finish path as well.
         */
        public boolean finished = false;
        /**
         * Separates the null start marker from values the task publishes later.
         */
        public boolean started = false;

        public TaskRunner(Task<T> task) {
            this.task = task;
            task.asyncTask = this;
        }

        public boolean isFinished() {
            return getStatus().equals(Status.FINISHED);
        }

        public void publish(T values) {
            publishProgress(values);
        }

        @SafeVarargs
        @Override
        public final T doInBackground(Void... aVoid) {
            Connection.isCommunicationInterrupted();
            if (!isCancelled()) {
                Logger.addLog(Logger.Tag.Core, "Task started(" + task.getClass() + ")");
                // Null start marker, which onProgressUpdate turns into the cancelCallback call.
                publishProgress((T) null);
                taskResult = task.run();
            }
            // The real result travels through taskResult, not the AsyncTask result.
            return null;
        }

        @Override
        public void onCancelled(T finalResult) {
            super.onCancelled(finalResult);
            // result is not used at all. it's here because AsyncTask expects generics
            Logger.addLog(Logger.Tag.Core, "Task cancelled(" + task.getClass() + ")");
            onCancelled();
            task.onCancel();
            // Calling the finish callback here lets QueueAdvancer start the next task after a
            // cancel as well.
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            finished = true;
        }

        @Override
        public void onPostExecute(T t) {
            super.onPostExecute(t);
            if (!finished) {
                Logger.addLog(Logger.Tag.Core, "Task finished(" + task.getClass() + ")");
                task.onFinish();
                T localResult = taskResult;
                // With no callback yet, or a null value, the value is stored in result for a later
                // addResultCallback.
                if (resultCallback != null && localResult != null) {
                    resultCallback.onResult(localResult);
                } else {
                    result = localResult;
                }
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        }

        @SafeVarargs
        @Override
        public final void onProgressUpdate(T... newResults) {
            super.onProgressUpdate(newResults);
            // The first update is the start marker from doInBackground.
            if (!started) {
                started = true;
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            } else {
                // Later updates hold values passed to publish, and a null one overwrites result.
                T r = newResults[0];
                if (resultCallback != null && r != null) {
                    resultCallback.onResult(r);
                } else {
                    result = r;
                }
            }
        }
    }
}
