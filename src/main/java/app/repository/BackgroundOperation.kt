/*
 * Runs a Task on the given pool from construction onward and relays its output to the main thread
 * through posted runnables. Each progress value goes through DeliveryRunnable and the final value
 * through CompletionRunnable. Both update result and call successListener, so that listener sees
 * progress and final values alike. Only completion sets done and calls finishedListener. Because
 * these fields are written on the main thread, a listener attached later is given the current
 * state as soon as it is set.
 */
package app.repository

import android.os.Handler
import android.os.Looper
import app.task.queue.TaskHandle
import app.task.queue.TaskQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

class BackgroundOperation<T>(
    private val task: Task<T>,
    threadPool: ExecutorService
) : TaskHandle<T>() {

    /**
     * Only one listener is kept, and setting it immediately passes the latest stored value, if
     * any.
     */
    var successListener: TaskQueue.ResultCallback<T>? = null
        set(value) {
            field = value
            value?.let {
                result?.let { r -> it.onResult(r) }
            }
        }

    /**
     * A listener set after completion fires at once, so finishing before registration is not
     * missed.
     */
    var finishedListener: TaskQueue.FinishCallback<T>? = null
        set(value) {
            field = value
            if (done) value?.onFinish()
        }

    var done: Boolean = false

    var result: T? = null

    /**
     * Submitting in the property initializer starts the work at construction, after the fields
     * above are initialized.
     */
    private var future: Future<*>? =
        threadPool.submit(Runnable {
            val result = task.execute(object : Task.ProgressListener<T> {
                override fun onUpdate(value: T) {
                    // A new main-looper Handler is made for each update, and every value is
                    // posted, in order, to the main thread.
                    Handler(Looper.getMainLooper()).post(
                        DeliveryRunnable(
                            this@BackgroundOperation,
                            value
                        )
                    )
                }
            })
            Handler(Looper.getMainLooper()).post(CompletionRunnable(this@BackgroundOperation, result))
        })

    override fun cancel() {
        future?.cancel(true)
    }

    override fun isDone(): Boolean {
        return done
    }

    override fun addFinishCallback(onFinishedListener: TaskQueue.FinishCallback<T>) {
        finishedListener = onFinishedListener
    }

    override fun addResultCallback(listener: TaskQueue.ResultCallback<T>) {
        successListener = listener
    }

    override fun addCancelCallback(onStartListener: TaskQueue.CancelCallback) {
        onStartListener.onCancel()
    }
}
