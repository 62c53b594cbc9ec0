/*
 * Maps a lambda read outcome onto LambdaViewModel state: success publishes LoadedState with the
 * value, and failure publishes an ErrorState with a fixed message.
 */
package app.lambdas.results

import eu.veltero.core.ecu.lambdas.LambdaResult
import app.repository.Outcome

class LambdaResultHandler(private val viewModel: LambdaViewModel) : (Outcome<List<LambdaResult>>) -> Unit {
	override fun invoke(p1: Outcome<List<LambdaResult>>) {
		when (p1.success) {
			true -> viewModel.stateLiveData.value = LambdaViewModel.LambdaState.LoadedState(p1.value)
			false -> viewModel.stateLiveData.value = LambdaViewModel.LambdaState.ErrorState("Failed to read lambdas")
		}
	}
}
