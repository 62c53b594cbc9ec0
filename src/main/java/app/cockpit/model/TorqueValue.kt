/*
 * A torque amount and its unit text; construction in Kotlin code defaults the unit to Nm.
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TorqueValue(
    @SerializedName("value")
    val torque: Int,
    @SerializedName("unit")
    val units: String = "Nm"
) : Serializable
