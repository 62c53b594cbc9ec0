/*
 * Checked exception for value parse failures that keeps the underlying cause.
 */
package app.media.export;

public class ValueParseException extends Exception {

    public ValueParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
