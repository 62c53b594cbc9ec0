/*
 * Contract for objects that report readiness and attach to an Activity.
 */
package app.ui.base;

import android.app.Activity;

public interface ActivityAware {
    boolean isReady();

    void attachToActivity(Activity activity);
}
