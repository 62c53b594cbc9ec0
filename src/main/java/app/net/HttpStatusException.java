/*
 * Checked exception whose message holds the HTTP status and error body text.
 */
package app.net;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
