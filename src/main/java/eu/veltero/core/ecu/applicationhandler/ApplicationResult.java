/*
 * A single-use value handed from one thread to another. get blocks the reader until setResult
 * stores the value and wakes it under the shared lock. After that, every get returns the same
 * value immediately.
 */
package eu.veltero.core.ecu.applicationhandler;

import eu.veltero.logger.Logger;

public class ApplicationResult<T> {
    private volatile T result = null;
    private volatile boolean resultSet = false;

    private final Object lock = new Object();

    public T get() {
        synchronized (lock) {
            // The loop guards against spurious wakeups, and if the result was set before get was
            // called, it skips waiting entirely.
            while (!resultSet) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.addLog(Logger.Tag.App, "ApplicationResult.get() interrupted");

                    // An interrupted wait returns null; the interrupt status is restored so
                    // callers can tell it apart from a null result.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }

        return result;
    }

    /**
     * Reads the volatile flag without taking the lock, so it can be polled without blocking.
     */
    public boolean isResultSet() {
        return resultSet;
    }

    public void setResult(T result) {
        synchronized (lock) {
            // Every instance accepts only one value, and a second call throws instead of replacing
            // the first.
            if (resultSet) {
                throw new RuntimeException("ApplicationResult cannot be set for the second time");
            }

            resultSet = true;
            this.result = result;

            lock.notifyAll();
        }
    }
}
