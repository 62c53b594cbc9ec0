/*
 * Serializable horsepower figure and its unit, written by Gson as "value" and "unit".
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HorsePowerValue(

		@SerializedName("value")
        val horsePower: Int,

		@SerializedName("unit")
        val units: String

) : Serializable
