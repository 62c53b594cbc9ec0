/*
 * Applies each value result from the task queue to the matching parameter in ParameterViewModel
 * and makes that parameter the selected one.
 */
package app.cockpit

import app.ecu.param.ValueSnapshot
import app.task.queue.TaskQueue
import eu.veltero.core.ecu.parameters.Value
import ecu.api.EcuSession

class ParameterValueListener<T>(private val viewModel: ParameterViewModel,
																private val ecuRepository: EcuSession) :
	TaskQueue.ResultCallback<Value> {

	override fun onResult(value: Value) {
		viewModel.parameterName.value = ecuRepository.batteryVoltage
		// With no parameter of that id, no item is updated and the selection stays as it was.
		viewModel.parameters.find { it.parameterId == value.parameterId }?.let {
			it.update(ValueSnapshot(value))
			viewModel.selectedParameter.value = it
		}
	}
}
