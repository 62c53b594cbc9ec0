/*
 * Checked exception that carries only a message string.
 */
package app.error;

public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}
