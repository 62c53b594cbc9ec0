/*
 * Immutable list row: an id, a display name, and whether the cockpit is user-defined.
 */
package app.cockpit.list

data class CockpitItem(
    val id: Long,
    val name: String,
    val custom: Boolean
)
