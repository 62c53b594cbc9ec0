/*
 * Serializable bundle of ECU and GPS speed samples together with the car weight.
 */
package app.cockpit.model

import app.ecu.param.SimpleValue
import java.io.Serializable

data class CollectedData(
    val ecuSpeeds: List<SimpleValue>,
    val gpsSpeeds: List<SimpleValue>,
    val carWeight: Float,
) : Serializable
