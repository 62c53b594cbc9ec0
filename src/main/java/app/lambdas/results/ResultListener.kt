/*
 * Adapts a lambda into a task queue result callback, forwarding each result.
 */
package app.lambdas.results

import app.task.queue.TaskQueue

class ResultListener<T>(private val function: (T) -> Unit) : TaskQueue.ResultCallback<T> {

	override fun onResult(result: T) {
		function(result)
	}
}
