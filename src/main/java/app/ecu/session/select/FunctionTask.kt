/*
 * Task that runs a lambda receiving the progress listener, so the lambda can report intermediate
 * values.
 */
package app.ecu.session.select

import app.repository.Task

class FunctionTask<T>(private val function: (progressListener: Task.ProgressListener<T>) -> T) : app.repository.Task<T>() {

    override fun execute(progressListener: Task.ProgressListener<T>): T {
        return function(progressListener)
    }
}
