/*
 * One entry of a cockpit's saved parameter list, with its value type and min–max range.
 */
package eu.veltero.cockpit.repositories.database

import androidx.annotation.Keep
import eu.veltero.core.ecu.parameters.Parameter

@Keep
data class DbSavedParameter(
    val parameterRequestId: Int,
    val parameterId: Int,
    val type: Parameter.Type,
    val min: Float,
    val max: Float
)
