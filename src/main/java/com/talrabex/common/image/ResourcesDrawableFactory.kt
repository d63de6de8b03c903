package com.talrabex.common.image

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap

/**
 * Draws a decoded still image as a bitmap drawable of the given resources, so that it takes their
 * density; other kinds of image are left to Fresco's own factories.
 */
class ResourcesDrawableFactory(private val resources: Resources) : DrawableFactory {
    override fun supportsImageType(image: CloseableImage): Boolean = image is CloseableStaticBitmap

    override fun createDrawable(image: CloseableImage): Drawable? =
        (image as? CloseableStaticBitmap)?.let { BitmapDrawable(resources, it.underlyingBitmap) }
}
