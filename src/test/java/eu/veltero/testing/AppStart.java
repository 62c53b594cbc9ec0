package eu.veltero.testing;

import static org.junit.Assert.assertEquals;

import app.repository.Resource;
import app.splash.LoadResult;
import app.splash.ResourceLoader;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/** Runs the splash screen's loading task (databases, native library, texts, account) on the app's task queue. */
public final class AppStart {
    private AppStart() {
    }

    public static LoadResult load() {
        AtomicReference<Resource<LoadResult>> done = new AtomicReference<>();
        TaskQueue.getInstance().submit(new ResourceLoader(RuntimeEnvironment.getApplication())).addResultCallback(done::set);
        Looping.until(() -> done.get() != null && done.get().status != TaskState.Status.InProgress, 20000);
        assertEquals(done.get().message, TaskState.Status.Success, done.get().status);
        return done.get().data;
    }
}
