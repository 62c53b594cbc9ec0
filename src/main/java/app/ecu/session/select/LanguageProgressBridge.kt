package app.ecu.session.select

import app.account.network.ProgressCallback
import app.repository.Resource
import app.repository.Task

/** Forwards progress reports to the task's progress listener as in-progress results. */
internal fun LanguageProgressBridge(listener: Task.ProgressListener<Resource<Void?>>): ProgressCallback {
    // Invoked from the task's pool thread. Each update is reposted to the main thread by the
    // operation.
    return ProgressCallback { progress, message ->
        listener.onUpdate(Resource.loading(message, progress))
    }
}
