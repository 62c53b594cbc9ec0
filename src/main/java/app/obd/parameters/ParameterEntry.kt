package app.obd.parameters

import eu.veltero.core.ecu.parameters.Parameter
import eu.veltero.core.ecu.parameters.ParameterDomain
import eu.veltero.core.ecu.parameters.Value

/**
 * Holds parameter along with method how to get the value.
 */
class ParameterEntry(val parameter: Parameter, val value: ValueProvider) {
    init {
        // pass value provider the unique ID, so that all parameters will look diff when they should
        // but will look the same in all app runs
        if (value is SineValue) {
            value.requestId = parameter.requestID
        }
    }
    fun toValue(): Value {
        // Only sine-backed entries report a Double domain. Constant and cycling texts report
        // String, whatever Parameter type was set.
        val type = if (value is SineValue) ParameterDomain.Type.Double else ParameterDomain.Type.String
        // The clock is read twice, so createTime can be slightly later than the moment the value
        // was sampled.
        return Value(parameter.requestID, 0, value.valueAt(System.currentTimeMillis())).apply {
            this.createTime = System.currentTimeMillis()
            this.domain = ParameterDomain(0.0,0.0, true, type)
        }
    }
}
