/*
 * Shows a localized toast at most once every three seconds for each instance, keeping the time of
 * the last shown toast in milliseconds.
 */
package app.throttle;

import android.content.Context;

import app.account.CoroutineUtils;

import eu.veltero.core.localization.LocalizedString;

public class ThrottledMessage {

    public long lastShownTime = 0;
    public final LocalizedString message;

    public ThrottledMessage(LocalizedString message) {
        this.message = message;
    }

    /**
     *
     * @param context used to display message
     * @return true if message was throttled
     */
    public boolean show(Context context) {
        long time = System.currentTimeMillis();
        // Because lastShownTime starts at 0, the first call always shows the toast. A call 2,999
        // ms after a shown one returns true and shows nothing, and a throttled call does not move
        // the timer.
        if (time - lastShownTime < 3000) {
            return true;
        }
        lastShownTime = time;
        CoroutineUtils.showToast(context, message);
        return false;
    }
}
