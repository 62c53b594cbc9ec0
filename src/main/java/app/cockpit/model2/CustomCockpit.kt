/*
 * Serializable value object for a saved cockpit. Its hand-written equals and hashCode cover every
 * field, comparing the parameter list and the EcuId by their own equality, so two instances with
 * the same content match and hash alike.
 */
package app.cockpit.model2

import java.io.Serializable

data class CustomCockpit(val id: Long, val isTemp: Boolean, val name: String, val parameters: List<SavedParameter>, val ecuId: EcuId) : Serializable {
    override fun toString(): String {
        return "CustomCockpit(id=$id, isTemp=$isTemp, name=$name, parameters=$parameters, ecuId=$ecuId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomCockpit) return false

        if (id != other.id) return false
        if (isTemp != other.isTemp) return false
        if (name != other.name) return false
        if (parameters != other.parameters) return false
        if (ecuId != other.ecuId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The Boolean hashes as 1 or 0 before being folded in with the multiplier 31.
        result = 31 * result + (if (isTemp) 1 else 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + ecuId.hashCode()
        return result
    }
}
