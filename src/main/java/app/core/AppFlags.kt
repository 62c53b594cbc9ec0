package app.core

/**
 * Global mutable flags, both off until set, with no synchronization.
 */
object AppFlags {
    var enabledA = false
    var enabledB = false
}
