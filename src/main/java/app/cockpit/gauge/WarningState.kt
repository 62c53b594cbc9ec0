/*
 * The two diode states the intake gauge switches between on warning transitions.
 */
package app.cockpit.gauge

enum class WarningState {
    RED,
    GREEN
}
