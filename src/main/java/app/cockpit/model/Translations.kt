/*
 * Four localized label strings, each filled by Gson from the snake_case JSON key on its field;
 * Serializable lets an instance be passed whole.
 */
package app.cockpit.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Translations(
    @SerializedName("enter_name")
    val enterName: String,
    @SerializedName("performance")
    val performance: String,
    @SerializedName("powered_by")
    val poweredBy: String,
    @SerializedName("car_weight")
    val carWeight: String
) : Serializable
