/*
 * Ring buffer of reusable particles: the live entries start at head and run for size slots,
 * wrapping at 1000.
 */
package app.cockpit.effects

class ParticlePool(capacity: Int) {
    val particles = Array(capacity) { Particle() }
    var head: Int = 0
    var size: Int = 0

    val endIndex: Int
        get() = (head + size) % 1000

    fun nextIndex(index: Int): Int {
        return (index + 1) % 1000
    }
}
