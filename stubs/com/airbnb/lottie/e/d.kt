// Stand-in for the patched Lottie fork's debug logger (com.airbnb.lottie.e.d): the served Lottie
// has none, so it only writes to logcat while `a` is set.
package com.airbnb.lottie.e

import android.util.Log
import com.airbnb.lottie.LottieDrawable

object d {
    @JvmField
    var a = false

    fun b(drawable: LottieDrawable, totalBytes: Int, bytes: Int) = log("release", drawable, totalBytes, bytes)

    fun c(drawable: LottieDrawable, totalBytes: Int, bytes: Int) = log("allocate", drawable, totalBytes, bytes)

    fun j(drawable: LottieDrawable) {
        if (a) Log.d("LOTTIE", "frame rendered for ${drawable.hashCode()}")
    }

    private fun log(action: String, drawable: LottieDrawable, totalBytes: Int, bytes: Int) {
        if (a) Log.d("LOTTIE", "$action $bytes bytes for ${drawable.hashCode()}, total $totalBytes")
    }
}
