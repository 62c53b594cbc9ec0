/*
 * Result payload serialized for the web graph: power, torque, units, acceleration times, speed
 * graph points and translations. Each field's SerializedName sets the JSON key that Gson writes
 * for the page.
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PerformanceData(

        @SerializedName("power")
        val horsePower: HorsePowerValue,

        @SerializedName("momentum")
        val torque: TorqueValue,

        @SerializedName("units")
        val units: String,

        @SerializedName("times")
        val accelerationTimes: ArrayList<AccelerationTime>,

        @SerializedName("graph")
        val speedData: ArrayList<SpeedValue>,

        @SerializedName("translations")
        val translations: Translations

) : Serializable
