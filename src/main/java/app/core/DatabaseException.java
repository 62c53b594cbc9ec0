/*
 * Checked exception that adds no fields or constructors of its own.
 */
package app.core;

public class DatabaseException extends Exception {
}
