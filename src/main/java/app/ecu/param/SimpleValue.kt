package app.ecu.param

import java.io.Serializable

/**
 * A sampled value together with the time it was taken.
 */
data class SimpleValue(val time: Long, val value: Float) : Serializable
