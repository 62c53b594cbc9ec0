/*
 * Serializable saved parameter with its id, type and min–max range; the empty companion can host
 * extensions.
 */
package app.cockpit.model2

import eu.veltero.core.ecu.parameters.Parameter
import eu.veltero.core.ecu.parameters.ParameterId
import java.io.Serializable

data class SavedParameter(
    val parameterId: ParameterId,
    val type: Parameter.Type,
    val min: Float,
    val max: Float
    ) : Serializable {

    companion object
}
