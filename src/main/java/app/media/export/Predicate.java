/*
 * One-method boolean test on a value, usable as a lambda.
 */
package app.media.export;

public interface Predicate<T> {

	boolean test(T value);
}
