/*
 * Wraps one PerformanceResultViewModel send call as an invokable object and holds an optional
 * coroutine scope for callers to set and read.
 */
package app.cockpit.model

import kotlinx.coroutines.CoroutineScope

class SendCollectedDataCoroutine(private val viewModel: PerformanceResultViewModel, private val data: CollectedData, private val summary: PerformanceData) {
    suspend operator fun invoke()  {
        viewModel.sendPerformanceDataAsync(data, summary)
    }

    private var savedScope: CoroutineScope? = null

    var scope: CoroutineScope?
        get() = savedScope
        set(value) { savedScope = value }
}
