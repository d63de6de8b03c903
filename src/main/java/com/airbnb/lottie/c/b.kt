/*
 * Renders a LottieDrawable off-screen into bitmaps taken from a_2's pool and hands finished frames
 * out through a queue kept per drawable hash code. c draws one frame and enqueues it, a polls the
 * oldest frame, and b discards the queue. a yields nothing until c has created the queue.
 */
package com.airbnb.lottie.c

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.e.d
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue

object b {

    // Rendered frames per drawable, keyed by the drawable's hash code
    private val b = ConcurrentHashMap<Int, LinkedBlockingQueue<Bitmap>>()

    // Takes the next rendered frame of the drawable, if any.
    fun a(lottieDrawable: LottieDrawable): Bitmap? {
        val hash = lottieDrawable.hashCode()
        val queue = b[hash] ?: return null
        synchronized(queue) {
            return queue.poll()
        }
    }

    /**
     * Only the queue is dropped; any bitmaps still in it are not handed back to a_2 here.
     */
    fun b(lottieDrawable: LottieDrawable) {
        b.remove(lottieDrawable.hashCode())
    }

    // Renders the drawable with its view's background and padding into a cached bitmap.
    fun c(lottieDrawable: LottieDrawable): Boolean {
        val bitmap = a_2.a(lottieDrawable, Bitmap.Config.ARGB_8888)
        val hash = lottieDrawable.hashCode()
        // The queue is created before the null check, so a zero-sized drawable still gets an empty
        // queue and a returns null.
        if (b[hash] == null) {
            b[hash] = LinkedBlockingQueue()
        }
        if (bitmap == null) return false

        val view = lottieDrawable.A()
        if (view != null) {
            try {
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR)
                if (view.background != null) {
                    view.background.setBounds(0, 0, bitmap.width, bitmap.height)
                    // Bitwise or is zero only when both offsets are zero; with scrollX 0 and
                    // scrollY 5 it gives 5, so the background is shifted by the scroll and the
                    // shift undone.
                    if ((view.scrollX or view.scrollY) == 0) {
                        view.background.draw(canvas)
                    } else {
                        canvas.translate(view.scrollX.toFloat(), view.scrollY.toFloat())
                        view.background.draw(canvas)
                        canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
                    }
                }

                // In Java, 'imageMatrix' is accessed via getImageMatrix()
                val imageMatrix = view.imageMatrix
                // With no matrix and no top or left padding, the drawable draws at the bitmap
                // origin; right and bottom padding do not affect this choice.
                if (imageMatrix == null && view.paddingTop == 0 && view.paddingLeft == 0) {
                    lottieDrawable.b(canvas)
                } else {
                    val saveCount = canvas.saveCount
                    canvas.save()
                    if (view.cropToPadding) {
                        // For a 100-wide view at scroll 0 with padding 10 on each side, the clip
                        // runs from x 10 to 90.
                        canvas.clipRect(
                            view.scrollX + view.paddingLeft,
                            view.scrollY + view.paddingTop,
                            view.scrollX + view.right - view.left - view.paddingRight,
                            view.scrollY + view.bottom - view.top - view.paddingBottom
                        )
                    }
                    canvas.translate(view.paddingLeft.toFloat(), view.paddingTop.toFloat())
                    if (imageMatrix != null) {
                        canvas.concat(imageMatrix)
                    }
                    lottieDrawable.b(canvas)
                    canvas.restoreToCount(saveCount)
                }

                b[hash]?.let { queue ->
                    synchronized(queue) {
                        queue.add(bitmap)
                    }
                }
            } catch (e: Exception) {
                // A failed draw leaves the frame unqueued, yet d.j still runs and true is
                // returned.
                if (d.a) {
                    Log.e("LOTTIE", "LBitmapFactory draw error", e)
                }
            }
        } else {
            // With no view, the bitmap returns to a_2's pool undrawn.
            a_2.a(lottieDrawable, bitmap)
        }
        d.j(lottieDrawable)
        return true
    }
}
