/*
 * Holds the lambda results screen state, starting at LoadingState until a handler replaces it with
 * LoadedState or ErrorState, and cancels the pending result subscription when cleared.
 */
package app.lambdas.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.task.queue.TaskHandle
import eu.veltero.core.ecu.lambdas.LambdaResult
import app.repository.RepositoryManager
import app.repository.Outcome

class LambdaViewModel : ViewModel() {

	val repository = RepositoryManager.getInstance().ecuRepository
	var resultSubscription: TaskHandle<Outcome<List<LambdaResult>>>? = null

	val stateLiveData = MutableLiveData<LambdaState>()

	init {
		stateLiveData.value = LambdaState.LoadingState
	}

	override fun onCleared() {
		resultSubscription?.cancel()
	}

	/**
	 * LoadingState is one shared object; the other states are created anew for each outcome.
	 */
	sealed class LambdaState {
		object LoadingState : LambdaState()
		class LoadedState(val results: List<LambdaResult>) : LambdaState()
		class ErrorState(error: String) : LambdaState()
	}
}
