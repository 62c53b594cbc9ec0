/*
 * Checked exception with no fields and only the default constructor.
 */
package app.net;

public class CancelledException extends Exception {
}
