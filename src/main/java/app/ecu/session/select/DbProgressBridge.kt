package app.ecu.session.select

import app.account.network.ProgressCallback
import app.repository.Resource
import app.repository.Task

/** Forwards progress reports to the task's progress listener as in-progress results. */
internal fun DbProgressBridge(listener: Task.ProgressListener<Resource<Void?>>): ProgressCallback {
    // Called on the task's pool thread. The operation reposts each update to the main thread.
    return ProgressCallback { progress, message ->
        listener.onUpdate(Resource.loading(message, progress))
    }
}
