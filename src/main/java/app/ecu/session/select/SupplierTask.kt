/*
 * Task that runs a no-argument lambda and ignores the progress listener, so only the final value
 * arrives.
 */
package app.ecu.session.select

import app.repository.Task

class SupplierTask<T>(private val supplier: () -> T) : app.repository.Task<T>() {

    override fun execute(progressListener: Task.ProgressListener<T>): T {
        return supplier()
    }
}
