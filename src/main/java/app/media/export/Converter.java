/*
 * Generic one-method conversion from an input type to an output type.
 */
package app.media.export;

public interface Converter<IN, OUT> {

	OUT apply(IN value);
}
