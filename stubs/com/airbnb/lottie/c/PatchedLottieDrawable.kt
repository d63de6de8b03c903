// Stand-in for the members that the patched Lottie fork adds to LottieDrawable (the served
// Lottie lacks them): the frame size, the bytes its cached bitmaps take, the view it draws in
// and its plain draw, answered from the served drawable.
package com.airbnb.lottie.c

import android.graphics.Canvas
import android.widget.ImageView
import com.airbnb.lottie.LottieDrawable
import java.util.WeakHashMap

private val cachedBytes = WeakHashMap<LottieDrawable, Int>()

internal val LottieDrawable.e: Int get() = intrinsicWidth

internal val LottieDrawable.f_3: Int get() = intrinsicHeight

internal fun LottieDrawable.f(bytes: Int) = synchronized(cachedBytes) { cachedBytes[this] = bytes }

internal fun LottieDrawable.z(): Int = synchronized(cachedBytes) { cachedBytes[this] ?: 0 }

internal fun LottieDrawable.A(): ImageView? = callback as? ImageView

internal fun LottieDrawable.b(canvas: Canvas) = draw(canvas)
