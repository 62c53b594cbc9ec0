/*
 * Main-thread delivery of a progress value: it stores the value as the operation's latest result
 * and notifies the result listener, without marking the operation done.
 */
package app.repository

class DeliveryRunnable<T>(
    private val operation: BackgroundOperation<T>,
    private val result: T
) : Runnable {
    override fun run() {
        operation.result = result
        operation.successListener?.onResult(result)
    }
}
