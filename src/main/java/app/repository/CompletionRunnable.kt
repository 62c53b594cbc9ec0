/*
 * Applied on the main thread at the end of a BackgroundOperation: it marks the operation done,
 * stores the result, then notifies the result and finish listeners.
 */
package app.repository

class CompletionRunnable<T>(
    private val operation: BackgroundOperation<T>,
    private val result: T
) : Runnable {
    override fun run() {
        operation.done = true
        operation.result = result
        operation.successListener?.onResult(result)
        operation.finishedListener?.onFinish()
    }
}
