/*
 * Holds the cockpit parameter screen's state: an item list built once from the ECU repository's
 * parameter list, the selected item, a name and a selection flag, plus the active value
 * subscription, which onCleared cancels.
 */
package app.cockpit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ecu.param.ParameterItem
import app.task.queue.TaskHandle
import eu.veltero.core.ecu.parameters.Value
import app.repository.RepositoryManager

class ParameterViewModel : ViewModel() {

	val selectedParameter = MutableLiveData<ParameterItem>()
	val parameterName = MutableLiveData<String>()
	val hasSelection = MutableLiveData<Boolean>()
	var parameterSubscription: TaskHandle<Value>? = null

	init {
		parameterName.value = ""
		hasSelection.value = false
	}

	val parameters: List<ParameterItem> = RepositoryManager.getInstance().ecuRepository.parameterList.map { ParameterItem(it) }

	override fun onCleared() {
		parameterSubscription?.cancel()
	}

}
