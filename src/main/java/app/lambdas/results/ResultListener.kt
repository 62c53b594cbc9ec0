package app.lambdas.results

import app.task.queue.TaskQueue

/**
 * Adapts a plain function to the queue's callback and passes each result through unchanged, null
 * included.
 */
class ResultListener(private val function: (Any?) -> Unit) : TaskQueue.ResultCallback<Any?> {

	override fun onResult(result: Any?) {
		function(result)
	}
}
