/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package app.error;

public class FileException extends Exception {
    public FileException() {
        super();
    }
}
