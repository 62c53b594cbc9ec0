package app.core.logs

import app.repository.RepositoryManager

/**
 * One stateless instance, posted to the main looper after each archive: starts sending the
 * pending logs (the account service's log upload, which it names disconnect).
 */
object LogFlushTask : Runnable {
    override fun run() {
        RepositoryManager.getInstance().apply {
            localStorage.disconnect()
        }
    }
}
