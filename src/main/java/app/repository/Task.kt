/*
 * Unit of work that returns a result and may report values of the same type through a listener.
 */
package app.repository

abstract class Task<T> {
    abstract fun execute(listener: ProgressListener<T>): T
    interface ProgressListener<T> {
        fun onUpdate(value: T)
    }
}
