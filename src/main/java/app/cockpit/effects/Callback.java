/*
 * Receives ImageLoader's notice that a load finished or was empty.
 */
package app.cockpit.effects;

public interface Callback {
    void onLoaded();
}
