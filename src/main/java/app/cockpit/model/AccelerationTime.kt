/*
 * Serializable pair of a speed range and its elapsed time, written by Gson under the keys "range"
 * and "time".
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccelerationTime(

        @SerializedName("range")
        val speedRange: Float,

		@SerializedName("time")
        var time: Long

) : Serializable
