/*
 * Callback that receives a progress value as a float.
 */
package app.net;

public interface ProgressListener {
    void onProgress(float progress);
}
