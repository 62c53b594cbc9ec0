/*
 * Holds one trail point's position, its spawn time and its lifetime in milliseconds.
 */
package app.cockpit.effects

class Particle {
    var x: Float = 0f
    var y: Float = 0f
    var startTime: Long = 0

    var lifetime: Long = 100
}
