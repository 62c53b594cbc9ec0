/*
 * Identifies an ECU by four integers and compares by value. equals checks all four, and hashCode
 * folds them in order with the multiplier 31, so equal ids hash alike. It is Serializable, as is
 * CustomCockpit, which holds one.
 */
package app.cockpit.model2

class EcuId(val id: Int, val carId: Int, val systemId: Int, val year: Int) : java.io.Serializable {
    override fun toString(): String {
        return "EcuId(ecuId=$id, carId=$carId, systemId=$systemId, year=$year)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EcuId) return false

        if (id != other.id) return false
        if (carId != other.carId) return false
        if (systemId != other.systemId) return false
        if (year != other.year) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + carId
        result = 31 * result + systemId
        result = 31 * result + year
        return result
    }
}
