/*
 * Lets an object handle a back press and report a boolean result.
 */
package app.license;

public interface BackPressHandler {

    boolean handleBackPress();
}
