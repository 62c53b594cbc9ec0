package app.core.logs

import app.repository.RepositoryManager

/**
 * One stateless instance, posted to the main looper after each archive.
 */
object LogFlushTask : Runnable {
    override fun run() {
        RepositoryManager.getInstance().apply {
            localStorage.flush()
        }
    }
}
