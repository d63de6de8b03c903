package com.airbnb.lottie.c

import android.graphics.Bitmap
import android.os.Build
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.e.d
import java.util.concurrent.ConcurrentHashMap

/**
 * Byte budget example: a 256 MB max heap gives 32 MB.
 */
object a_2 {

    // Byte budget for cached bitmaps: an eighth of the maximum heap
    private val b: Long = Runtime.getRuntime().maxMemory() / 8L

    // Two bitmaps per drawable, keyed by the drawable's hash code
    private val c = ConcurrentHashMap<Int, ArrayList<Bitmap>>()

    // Bytes currently allocated for cached bitmaps
    private var d_3 = 0

    fun a(): Long = b

    // True while the allocated bytes are below the budget.
    fun b(): Boolean = synchronized(this) { d_3 < b }

    // Takes a bitmap sized to the drawable, allocating two when none are cached.
    fun a(lottieDrawable: LottieDrawable, config: Bitmap.Config): Bitmap? {
        val width = lottieDrawable.e
        val height = lottieDrawable.f_3
        // Zero or negative size returns null without allocating.
        if (width <= 0 || height <= 0) return null
        val hash = lottieDrawable.hashCode()

        // Evict the cached bitmaps if the drawable's size changed
        val existingList = c[hash]
        if (existingList != null) {
            synchronized(existingList) {
                if (existingList.size > 0) {
                    // Only the first bitmap is checked. A size mismatch drops the whole pair so
                    // that a fresh pair is allocated below.
                    if (existingList[0].width != width || existingList[0].height != height) {
                        a(lottieDrawable)
                    }
                }
            }
        }

        val newList = ArrayList<Bitmap>(2)
        if (c.putIfAbsent(hash, newList) == null) {
            val list = newList
            val b1 = Bitmap.createBitmap(width, height, config)
            val b2 = Bitmap.createBitmap(width, height, config)
            synchronized(list) {
                list.add(b1)
                list.add(b2)
            }
            val bytes = synchronized(this) {
                // 100 x 100 ARGB_8888 is 40,000 bytes per bitmap, so 80,000 bytes are counted.
                val size = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    b1.allocationByteCount * 2
                } else {
                    b1.byteCount * 2
                }
                d_3 += size
                // The drawable keeps this size so the drop path subtracts the same amount.
                lottieDrawable.f(size)
                size
            }
            d.c(lottieDrawable, d_3, bytes)
        }

        val list = c[hash] ?: return null
        synchronized(list) {
            // Returns null while both bitmaps are taken and not yet given back.
            return if (list.size == 0) null else list.removeAt(0)
        }
    }

    // Gives a bitmap back to the drawable's cache.
    fun a(lottieDrawable: LottieDrawable, bitmap: Bitmap) {
        val hash = lottieDrawable.hashCode()
        val list = c[hash]
        if (list != null) {
            synchronized(list) {
                // Keeps a returned bitmap from being listed twice. A drawable with no entry drops
                // the bitmap.
                if (!list.contains(bitmap) &&
                    bitmap.width == lottieDrawable.e && bitmap.height == lottieDrawable.f_3) {
                    list.add(bitmap)
                }
            }
        }
    }

    // Drops the drawable's cached bitmaps and releases their bytes.
    fun a(lottieDrawable: LottieDrawable) {
        val hash = lottieDrawable.hashCode()
        // A drawable with no entry leaves the counter unchanged.
        if (c[hash] != null) {
            c.remove(hash)
            synchronized(this) {
                d_3 -= lottieDrawable.z()
            }
            d.b(lottieDrawable, d_3, lottieDrawable.z())
        }
    }
}
