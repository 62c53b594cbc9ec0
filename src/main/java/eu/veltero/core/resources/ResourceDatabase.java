/*
 * Wraps a native text database: the constructor opens the file named by a ResourceDatabaseInfo and
 * keeps the returned integer handle, and each text lookup passes that handle to the native getter.
 * Non-empty texts are appended to the texts SparseArray, which starts null and must be assigned
 * before lookups; getTextChecked throws while it is null. close releases the handle and resets it
 * to -1, and finalize calls close while the handle is still non-negative.
 */
package eu.veltero.core.resources;

import android.util.SparseArray;

import eu.veltero.logger.Logger;

import java.util.Locale;

public class ResourceDatabase {

    /**
     * -1 marks a database that is not open; the constructor and finalize both test against it.
     */
    public int handle = -1;

    public SparseArray<String> texts = null;

    /**
     * nativeOpen returns -1 on failure, and the native last-status code and the file name then go
     * into the exception message.
     */
    public ResourceDatabase(ResourceDatabaseInfo info) {
        String file = info.getFileName();
        handle = nativeOpen(file);
        if (handle == -1)
            throw new RuntimeException(String.format(Locale.ENGLISH,
                    "Failed to open resource database status: %d, file: %s", getLastStatus(), file));
    }

    /**
     * A null from the native side becomes "", and empty results are not cached, so a later lookup
     * of the same id asks the native side again.
     */
    public final String loadText(int id) {
        String text = ResourceDatabase.nativeGetText(handle, id);
        if (text == null)
            text = "";
        if(!text.isEmpty()) {
            // SparseArray.append is cheapest when ids arrive in increasing order, and it still
            // stores out-of-order ids correctly.
            texts.append(id, text);
        }
        return text;
    }


    /**
     * A non-zero native status is logged, not thrown; the handle is reset either way, so finalize
     * will not close it a second time.
     */
    public void close() {
        int status = nativeClose(handle);
        if(status != 0)
            Logger.addLog(Logger.Tag.Resources, "Resource library closed with status " + status);
        handle = -1;
    }

    /**
     * Looks in the cache first and reloads through loadText on a miss, logging a warning if the
     * text is still empty; it then queries the native side directly and returns that result, or ""
     * when it is null.
     */
    public String getTextChecked(int id) {
        //get text
        if(texts == null)
            throw new RuntimeException("Texts are not buffered!");

        String text = texts.get(id, "");

        //try load again if text is not buffered
        if(text.isEmpty())
            text = loadText(id);

        //display warning if text is still empty
        if(text.isEmpty())
            Logger.addWarning(Logger.Tag.Core,"Failed to load text from database, id:" + id);

        //fallback
        text = ResourceDatabase.nativeGetText(handle, id);
        if(text == null) {
            Logger.addError(Logger.Tag.Core, "Fallback failed, text not found");
            text = "";
        }
        return text;
    }

    @Override
    public void finalize() throws Throwable {
        if(handle >= 0) {
            Logger.addError(Logger.Tag.Debug, "############### FINALIZE: Closing ResourceRepository... ###############",
                    new Throwable());
            close();
        }
        super.finalize();
    }

    //################# NATIVE INCLUDE #################

    static public native ResourceDatabaseInfo[]  nativeAvailable(String platform, String version);
    static public native int nativeOpen(String file);
    static public native int nativeClose(int handle);
    static public native String nativeGetText(int handle, int id);
    static public native int getLastStatus();
}
