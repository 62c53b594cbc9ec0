/*
 * A process-wide singleton that carries progress updates and message-box requests from a worker
 * thread to listeners on the Android main thread. The progress methods log the update, post it to
 * the main looper and return 0 without waiting. messageBox posts the request and then blocks the
 * calling thread on an ApplicationResult until the listener answers. Because of this it must be
 * called off the main thread, or the posted callback can never run. The listener fields and the
 * last-shown box state are shared by every caller of the single instance.
 */
package eu.veltero.core.ecu.applicationhandler;

import android.os.Handler;
import android.os.Looper;

import eu.veltero.logger.Logger;

public class ApplicationHandler {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ApplicationHandler _instance = null;

    private ProgressListener progressListener = null;
    private MessageBoxListener messageBoxListener = null;

    /**
     * When true, a messageBox call with the same title and text as the previous one returns the
     * remembered answer and shows nothing.
     */
    private boolean hideDuplicates = false;
    private MessageBox.Config lastMsgBoxConfig = null;
    private MessageBox.Result lastMsgBoxResult = null;

    public static ApplicationHandler getInstance() {
        if (_instance == null) {
            _instance = new ApplicationHandler();
        }

        return _instance;
    }

    /**
     * Posts the range to the current listener without waiting and always returns 0. If there is no
     * listener, only the log entry is written.
     */
    private int progressRange(int min, int max) {
        Logger.addLog(Logger.Tag.Debug, "progressRange: " + min + " - " + max);

        // Taken into a local so the posted lambda uses the listener present at call time, even if
        // the field is replaced or cleared before the main thread runs it.
        ProgressListener progressListener = this.progressListener;

        if (progressListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                progressListener.onProgressRange(min, max);
            });
        }

        return 0;
    }

    private int progressText(String text) {
        Logger.addLog(Logger.Tag.Debug, "progressText: " + text);

        ProgressListener progressListener = this.progressListener;

        if (progressListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                progressListener.onProgressText(text);
            });
        }

        return 0;
    }

    private int progressValue(int value) {
        Logger.addLog(Logger.Tag.Debug, "progressValue: " + value);

        ProgressListener progressListener = this.progressListener;

        if (progressListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                progressListener.onProgressValue(value);
            });
        }

        return 0;
    }

    /**
     * Takes raw int codes and returns a MessageBox.Result code. Unknown icon codes become None,
     * and unknown button codes become Ok. With no listener it returns Cancel (1) without showing
     * anything.
     */
    public int messageBox(int icon, String title, String message, int buttons) {
        Logger.addLog(Logger.Tag.Debug, "messageBox: " + title + ": " + message);

        MessageBoxListener messageBoxListener = this.messageBoxListener;

        if (messageBoxListener == null) {
            Logger.addLog(Logger.Tag.App, "messageBox not handled, listener == null: ");
            Logger.addLog(Logger.Tag.App, "Message box not handled, listener = null");

            return MessageBox.Result.Cancel.getValue();
        }

        MessageBox.Config config = new MessageBox.Config(MessageBox.Icon.fromValue(icon),
                MessageBox.Button.fromValue(buttons), title, message);

        // Only the title and text are compared, not the icon or buttons. For example, two calls
        // with title "Error" and text "Timeout" in a row make the second return the first answer,
        // or Cancel if that answer was null.
        if (hideDuplicates && lastMsgBoxConfig != null
                && lastMsgBoxConfig.getTitle().equals(config.getTitle())
                && lastMsgBoxConfig.getText().equals(config.getText())) {

            return lastMsgBoxResult != null ? lastMsgBoxResult.getValue()
                    : MessageBox.Result.Cancel.getValue();
        }

        // Stored before waiting, so the duplicate check compares against this box even if its
        // answer comes back null.
        lastMsgBoxConfig = config;

        ApplicationResult<MessageBox.Result> applicationResult = new ApplicationResult<>();

        Handler handler = new Handler(Looper.getMainLooper());

        // The two-argument callback must call setResult on applicationResult exactly once, or the
        // get call below never returns.
        handler.post(() -> {
            messageBoxListener.onMessageBox(config, applicationResult);
        });

        // blocks until the listener sets the result on the main thread
        lastMsgBoxResult = applicationResult.get();

        // A null result comes from an interrupted wait or from a listener that set null. It is
        // reported as Cancel, and because lastMsgBoxResult stays null, a following duplicate also
        // yields Cancel.
        if (lastMsgBoxResult == null) {
            Logger.addLog(Logger.Tag.Ecu, "messageBox result == null");

            return MessageBox.Result.Cancel.getValue();
        }

        return lastMsgBoxResult.getValue();
    }

    /**
     * The listener is cleared only when the same instance is passed in, so an old owner cannot
     * remove a newer listener.
     */
    public void removeMessageBoxListener(MessageBoxListener messageBoxListener) {
        Logger.addLog(Logger.Tag.Debug, "removeMessageBoxListener");

        if (this.messageBoxListener == messageBoxListener) {
            this.messageBoxListener = null;

            Logger.addLog(Logger.Tag.Debug, "removed message box listener");
        }
    }

    /**
     * Forgetting the last box means the next messageBox call is always shown, whichever mode is
     * chosen.
     */
    public void setHideDuplicates(boolean hideDuplicates) {
        this.hideDuplicates = hideDuplicates;
        this.lastMsgBoxResult = null;
        this.lastMsgBoxConfig = null;
    }

    public void setMessageBoxListener(MessageBoxListener messageBoxListener) {
        Logger.addLog(Logger.Tag.Debug, "setMessageBoxListener");

        this.messageBoxListener = messageBoxListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * A one-way notice with no buttons and an empty title. It uses the one-argument callback and
     * returns at once without waiting for any answer.
     */
    public void showMessageBox(MessageBox.Icon icon, String text) {
        Logger.addLog(Logger.Tag.Core, "showMessageBox");

        MessageBoxListener messageBoxListener = this.messageBoxListener;

        if (messageBoxListener != null) {
            MessageBox.Config config = new MessageBox.Config(icon, MessageBox.Button.None,
                    "", text);

            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                messageBoxListener.onMessageBox(config);
            });
        } else {
            Logger.addLog(Logger.Tag.Core, "Failed to show message box, listener is null");
        }
    }

    /**
     * Receives both kinds of request on the main thread. Only the two-argument form has a result
     * that a blocked caller waits for.
     */
    public interface MessageBoxListener {
        void onMessageBox(MessageBox.Config config);
        void onMessageBox(MessageBox.Config config, ApplicationResult<MessageBox.Result> result);
    }

    public interface ProgressListener {
        void onProgressRange(int min, int max);
        void onProgressText(String text);
        void onProgressValue(int value);
    }

    public interface CallbackListener {
        void onResult(MessageBox.Result result);
    }
}
