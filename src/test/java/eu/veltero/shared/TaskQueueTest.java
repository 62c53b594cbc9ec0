package eu.veltero.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.task.Task;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import eu.veltero.testing.Looping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ECU work queue that every screen's work goes through: order, delivery on the main looper, cancel. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    /** What happened, in order, from the tasks' threads and the main looper. */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private static boolean onMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Publishes a progress value, works a while, then answers its name. */
    private class Step extends Task<String> {
        final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public String run() {
            events.add("start " + name);
            asyncTask.publish(name + " half way");
            sleep(60);
            events.add("end " + name);
            return name;
        }
    }

    /** Polls until cancelled, as the keep-alive and live-value tasks do. */
    private class Polling extends Task<String> {
        @Override
        public String run() {
            events.add("polling");
            while (!isCancelled()) sleep(5);
            return "polled";
        }

        @Override
        public void onCancel() {
            events.add("polling cancelled");
        }
    }

    /** Blocks inside one long call, as a native connect does; it is "silent", so a cancel interrupts it. */
    private class Blocking extends Task<String> {
        @Override
        public boolean isSilent() {
            return true;
        }

        @Override
        public String run() {
            events.add("blocking");
            try {
                Thread.sleep(30000);
                return "slept";
            } catch (InterruptedException e) {
                events.add("blocking interrupted");
                return "interrupted";
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void runsQueuedTasksOneAfterAnotherAndDeliversOnTheMainLooper() {
        TaskQueue queue = TaskQueue.getInstance();
        List<String> first = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();
        TaskHandle<String> a = queue.submit(new Step("a"));
        TaskHandle<String> b = queue.submit(new Step("b"));
        TaskHandle<String> c = queue.submit(new Step("c"));
        a.addResultCallback(r -> first.add(r + (onMainLooper() ? "" : " off the main looper")));
        a.addResultCallback(r -> second.add(r));
        b.addResultCallback(r -> third.add(r));
        b.addFinishCallback(() -> events.add("finished b"));

        Looping.until(c::isDone, 5000);
        assertEquals(List.of("start a", "end a", "start b", "end b", "finished b", "start c", "end c"), events);
        // progress, then the result, to every callback in the order they were added
        assertEquals(List.of("a half way", "a"), first);
        assertEquals(first, second);
        assertEquals(List.of("b half way", "b"), third);

        // c had no callback when it ended: its result is kept for the one added later
        AtomicReference<String> late = new AtomicReference<>();
        c.addResultCallback(late::set);
        assertEquals("c", late.get());
        List<String> finishedLate = new ArrayList<>();
        c.addFinishCallback(() -> finishedLate.add("c"));
        assertEquals(List.of("c"), finishedLate);
        // the queue is idle again: the next task starts at once
        assertFalse(queue.running);
        queue.submit(new Step("d"));
        assertTrue(queue.running);
        Looping.until(() -> events.contains("end d"), 5000);
    }

    @Test
    public void cancelEndsARunningTaskSkipsAQueuedOneAndTheQueueGoesOn() {
        TaskQueue queue = TaskQueue.getInstance();
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        TaskHandle<String> polling = queue.submit(new Polling());
        TaskHandle<String> skipped = queue.submit(new Step("skipped"));
        TaskHandle<String> blocking = queue.submit(new Blocking());
        TaskHandle<String> last = queue.submit(new Step("last"));
        for (TaskHandle<String> handle : List.of(polling, skipped, blocking, last)) {
            handle.addResultCallback(r -> {
                if (!r.endsWith("half way")) results.add(r);
            });
        }

        Looping.until(() -> events.contains("polling"), 5000);
        skipped.cancel();
        polling.cancel();
        Looping.until(polling::isDone, 5000);
        Looping.until(() -> events.contains("blocking"), 5000);
        blocking.cancel();
        Looping.until(last::isDone, 5000);

        // cancelled tasks deliver no result; the skipped one never ran
        assertEquals(List.of("polling", "polling cancelled", "blocking", "blocking interrupted", "start last", "end last"), events);
        assertEquals(List.of("last"), results);
    }
}
