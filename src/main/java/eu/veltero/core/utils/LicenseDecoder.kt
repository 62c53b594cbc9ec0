/*
 * Reads the obdii field from a dot-separated token. The second segment is Base64-decoded into JSON
 * and mapped with Gson, taken from a nested licenses object when one is present and from the top
 * level otherwise.
 */
package eu.veltero.core.utils

import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.Gson
import org.json.JSONObject

class LicenseDecoder {


    fun decodeObdii(encodedString: String) : String {
        val tokens = encodedString.split(".")
        // With fewer than two segments there is no payload, and the JSON parse that follows
        // throws.
        val bytes = Base64.decode(tokens.getOrNull(1) ?: "", Base64.DEFAULT)
        val decodedString = String(bytes, Charsets.UTF_8)
        val json = JSONObject(decodedString)
        // When the licenses key exists, its value is read as a single JSON object.
        val singleLicense = if (json.has("licenses"))
            Gson()
                .fromJson(json.getJSONObject("licenses").toString(), SingleLicense::class.java)
        else
            Gson().fromJson(decodedString, SingleLicense::class.java)


        // A missing obdii value comes back as the text "null", because a null String's toString
        // gives that text.
        return singleLicense.obdii.toString()
    }


    @Keep
    data class LicenseList(
        val licenses : List<SingleLicense>?,
    )
    @Keep
    data class SingleLicense(
        val deviceID : String?,
        val obdii : String?,
    )
}
