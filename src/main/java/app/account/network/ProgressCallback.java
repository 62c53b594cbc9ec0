/*
 * Receives overall progress as a float together with a status text.
 */
package app.account.network;

public interface ProgressCallback {
    void onProgress(float f, String str);
}
