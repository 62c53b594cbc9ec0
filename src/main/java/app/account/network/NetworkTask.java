/*
 * Base for blocking server calls: execute makes sure CoroutineUtils is initialized, calls run, and
 * converts any Exception into a result through onFailure, so callers always get a T back instead
 * of an exception.
 */
package app.account.network;

import java.io.IOException;
import java.net.UnknownHostException;

import app.account.CoroutineUtils;
import app.error.ValidationException;
import app.net.AbortException;
import app.net.CancelledException;
import app.net.HttpStatusException;
import app.net.TimeoutException;
import app.media.export.ValueParseException;

public abstract class NetworkTask<T> {

    public abstract T onFailure(Exception th);

    public abstract T run() throws HttpStatusException, IOException, TimeoutException, ValueParseException, ValidationException, CancelledException ;

    public NetworkTask() {
    }

    public T execute() {
        try {
            CoroutineUtils.ensureInitialized();
            return run();
        } catch (Exception e) {
            return onFailure(e);
        }
    }

    /**
     * Only AbortException and UnknownHostException count; the subclasses map these to no-internet
     * messages.
     */
    public boolean isNetworkError(Exception e) {
        return (e instanceof AbortException) || (e instanceof UnknownHostException);
    }
}
