/*
 * Shared ProgressListener that ignores every progress update.
 */
package app.account.network;

import app.net.ProgressListener;

public final class NoOpProgressListener implements ProgressListener {
    public static final NoOpProgressListener INSTANCE = new NoOpProgressListener();

    @Override
    public final void onProgress(float f) {
    }
}
