package eu.veltero.testing;

import app.lanvira.CarsHistoryManager;
import app.lanvira.FavouriteCarsManager;
import app.log.LogManager;
import app.repository.RepositoryManager;
import app.task.queue.TaskQueue;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Robolectric keeps a class's static fields from one test to the next (and from one test class to the
 * next), while Android would start a new process. Registered as a Robolectric plugin
 * (META-INF/services), this runs before each test's MaxiElmApp.onCreate, so that it and the splash
 * loading find the once-only singletons unset, as in a new process; reset() may also be called directly.
 * The app's AsyncTasks (the task queue) also get a thread of their own per test: a task that an earlier
 * test left running (a keep-alive, a live-value loop) is interrupted and no longer holds up the next.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    private static ExecutorService asyncTasks;

    @Override
    public void onSetupApplicationState() {
        reset();
        if (asyncTasks != null) asyncTasks.shutdownNow();
        // one thread, in order, as AsyncTask's own serial executor
        asyncTasks = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AsyncTask (test)");
            thread.setDaemon(true);
            return thread;
        });
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
    }

    public static void reset() {
        FavouriteCarsManager.instance = null;
        CarsHistoryManager.instance = null;
        RepositoryManager.instance = null;
        TaskQueue.instance = null;
        LogManager.instance = null;
        // the factory of the AndroidViewModels keeps the first test's Application (getApplication())
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // private state of a process: Crashlytics switched on, the native callbacks' listeners
        ReflectionHelpers.setStaticField(Logger.class, "crashlyticsInitialized", false);
        ReflectionHelpers.setStaticField(ApplicationHandler.class, "_instance", null);
    }
}
