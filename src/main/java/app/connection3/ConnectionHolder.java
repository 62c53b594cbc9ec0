/*
 * Holds connection-related UI state as public fields that callers set: a status callback, a tag,
 * an optional view, a pending state number and a list of pause listeners. The constructor stores
 * only the application context derived from the context it is given, not that context itself.
 */
package app.connection3;

import android.content.Context;
import android.view.View;

import eu.veltero.logger.Logger;

import java.util.LinkedList;
import java.util.List;

public class ConnectionHolder {

    public StatusCallback callback;
    public String tag = "-";
    public View view = null;
    public int pendingState = 0;

    public List<PauseListener> pauseListeners = new LinkedList<>();

    public final Context appContext; //always use app context

    public ConnectionHolder(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    public interface StatusCallback {
        void onStatus(int status);
    }

    public interface PauseListener {
        void onPause();
        void onResume();
    }

    public void addPauseListener(PauseListener listener) {
        Logger.addLog(Logger.Tag.Debug, "addOnPauseListener, current size = " + pauseListeners.size());
        pauseListeners.add(listener);
    }

}
