/*
 * Renders a fading trail of circles. spawnParticle records points into a ring-buffer pool. Each
 * drawContent pass first drops expired particles, then redraws every remaining one onto an
 * offscreen bitmap, and finally draws that bitmap at hitBounds. Particles shrink and fade with the
 * square root of their remaining life. onInvalidate recreates the bitmap at the element's size and
 * must run before the first draw, because particleCanvas is lateinit; drawContent sets
 * needsInvalidate on every pass.
 */
package app.cockpit.effects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.connection3.ConnectionHolder
import kotlin.math.sqrt

class ParticleTrail(cockpitContext: ConnectionHolder) : Element(cockpitContext) {
    private val fillPaint = Paint()
    private val bitmapPaint = Paint()

    @JvmField
    val particlePool = ParticlePool(1000)

    private var trailBitmap: Bitmap? = null
    private lateinit var particleCanvas: Canvas
    var lifetimeMs: Long = 800

    @JvmField
    var lastX: Float = 0f
    @JvmField
    var lastY: Float = 0f

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.WHITE
        // SRC mode writes each circle's color, alpha included, straight into the bitmap, so an
        // overlapping circle replaces the pixels beneath it instead of blending with them.
        fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }

    private val sizeFactor: Float = 0.015f

    override fun onInvalidate() {
        trailBitmap?.recycle()

        // Zero-size bounds still get a 1x1 bitmap, so particleCanvas and the final drawBitmap
        // always have a target.
        trailBitmap = if (bounds.width() > 0 && bounds.height() > 0) {
            Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        particleCanvas = Canvas(trailBitmap!!)
    }

    override fun drawContent(canvas: Canvas) {
        val now = System.currentTimeMillis()

        // Drop expired particles by moving them to the head of the pool
        val tail = particlePool.endIndex
        var pos = particlePool.head

        val t = System.currentTimeMillis()

        while (pos != tail) {
            val particle = particlePool.particles[pos]
            val startTime = particle.startTime

            // An expired particle is swapped into the head slot and head is advanced past it,
            // which keeps the live range contiguous. The scan still runs to the tail captured
            // before the loop.
            if (startTime + particle.lifetime <= t) {
                val head = particlePool.head
                if (pos != head) {
                    val particles = particlePool.particles
                    val headParticle = particles[head]
                    particles[head] = particles[pos]
                    particles[pos] = headParticle
                }

                // Remove head
                particlePool.head = particlePool.nextIndex(head)
                particlePool.size--
            }

            // Increment position
            pos = particlePool.nextIndex(pos)
        }

        particleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        pos = particlePool.head

        // Now draw particles to the bitmap
        while (pos != tail) {
            val particle = particlePool.particles[pos]

            val startTime = particle.startTime

            val timeLeft = (startTime + particle.lifetime) - now
            // progress is the remaining life divided by lifetimeMs. With lifetimeMs at 800 and 200
            // ms left, progress is 0.25, so alpha is 0.5, the alpha byte is 95 and the radius is
            // half of 0.015 times the width.
            val progress = (timeLeft.toFloat() / lifetimeMs)

            val alpha = sqrt(progress)

            val color = Color.argb((190 * alpha).toInt(), 67, 156, 255)

            fillPaint.color = color

            particleCanvas.drawCircle(particle.x, particle.y, (sizeFactor * bounds.width()) * sqrt(progress),  fillPaint)

            pos = particlePool.nextIndex(pos)
        }

        canvas.drawBitmap(trailBitmap!!, hitBounds.left, hitBounds.top, bitmapPaint)

        needsInvalidate = true
    }

    fun spawnParticle(x: Float, y: Float) {
        // When the pool is one short of capacity, the oldest particle is dropped from the range by
        // advancing head, and size does not grow.
        if (particlePool.size >= particlePool.particles.count() - 1) {
            particlePool.head = particlePool.nextIndex(particlePool.head)
        } else {
            particlePool.size++
        }

        var index = particlePool.endIndex

        // endIndex is one past the newest slot, so stepping back one, with wraparound, reaches the
        // slot just claimed.
        if (index == 0) {
            index = particlePool.particles.count() - 1
        } else {
            index--
        }

        val particle = particlePool.particles[index]
        particle.x = x
        particle.y = y
        particle.startTime = System.currentTimeMillis()
        particle.lifetime = lifetimeMs
    }
}
