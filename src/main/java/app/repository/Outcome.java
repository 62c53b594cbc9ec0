/*
 * Carries the result of an operation as a success flag with either a value or a message;
 * Resource.fromOutcome turns it into a Resource.
 */
package app.repository;

import app.core.TextResources;

import eu.veltero.core.localization.LocalizedString;

public class Outcome<T> {
    public final boolean success;
    public final T value;
    public final String message;

    public Outcome(boolean success, T value, String message) {
        this.success = success;
        this.value = value;
        this.message = message;
    }

    public static <T> Outcome<T> failure(LocalizedString failed) {
        // The localized text is resolved through TextResources when the failure is created.
        return new Outcome<>(false, null, TextResources.getString(failed));
    }

    public static <T> Outcome<T> failureWithMessage(String message) {
        return new Outcome<>(false, null, message);
    }

    public static <T> Outcome<T> success(T result) {
        return new Outcome<>(true, result, "");
    }
}
