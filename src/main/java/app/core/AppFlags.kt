package app.core

/**
 * Global mutable flags, both off until set, with no synchronization.
 */
object AppFlags {
    /** Test mode (preference key_test_enabled). */
    @JvmField
    var testEnabled = false

    /** Developer options unlocked (preference key_dev_available). */
    @JvmField
    var devAvailable = false
}
