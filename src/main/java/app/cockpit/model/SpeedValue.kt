/*
 * One speed sample with its timestamp, mapped by Gson from JSON.
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SpeedValue(
    @SerializedName("speed")
    val speed: Float,
    @SerializedName("time")
    val time: Long
) : Serializable
