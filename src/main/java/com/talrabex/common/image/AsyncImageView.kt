/*
 * Wraps a Fresco SimpleDraweeView so that each new URI builds a fresh image request and controller
 * from view-level settings: bitmap config, blur, resize options, tap-to-retry and an optional
 * drawable factory. These settings are read only inside loadImage, so they must be set before
 * setImageURI is given a new URI. A private listener holds the view weakly. It relays submit and
 * final-image events to the registered ImageLoadListeners and tags the view with the loaded URI,
 * which isUriTagged checks. The rounding, border, placeholder and failure helpers edit the drawee
 * hierarchy directly. Most methods first let PatchProxy answer and return early when it does.
 */
package com.talrabex.common.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.common.internal.ImmutableList
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.talrabex.common.util.ext.view.ViewIdGenerator
import java.lang.ref.WeakReference

/**
 * 内部统一的图片加载，对Fresco 做一层封装，给图片加载默认的初始化
 */

open class AsyncImageView : SimpleDraweeView {

    /**
     * Created once per view and reattached to each new controller in loadImage.
     */
    private val hostListener = ImageHostListener(this)

    /**
     * Holds the last URI given to loadImage. setImageURI compares against it to skip reloads, and
     * notifyFinalImageSet writes it into the view tag.
     */
    private var imageUri: Uri? = null

    /**
     * Blur applies only when both this and blurRadius are above zero.
     */
    private var blurIterations = 0

    private var blurRadius = 0

    /**
     * Comes from the tapToRetry XML attribute, default false. A change applies from the next load.
     */
    var tapToRetryEnable = false

    /**
     * Kept in insertion order without duplicates. These listeners are notified on submit and on
     * the final image.
     */
    private val imageListeners = ArrayList<ImageLoadListener>()

    /**
     * Stored so that each later load can reinstall it on the new controller builder.
     */
    private var drawableFactory: DrawableFactory? = null

    private var resizeOptions: ResizeOptions? = null

    /**
     * Starts from the companion default at construction. When this is null, loadImage uses
     * whatever the companion default is at that time.
     */
    var bitmapConfig: Bitmap.Config? = defaultBitmapConfig
    /**
     * Concatenated onto the canvas around each draw in onDraw.
     */
    private val drawMatrix = Matrix()

    /**
     * A view built in code has no attributes, so tapToRetryEnable stays false.
     */
    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(attrs)
    }

    /**
     * 初始化 tapToRetryEnable、AsyncImageView 属性
     */
    private fun initAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 17857).isSupported) {
            return
        }
        // The TypedArray is recycled right after the single boolean read.
        attrs?.let {
            val arr = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.AsyncImageView
            )
            tapToRetryEnable = arr.getBoolean(
                    R.styleable.AsyncImageView_tapToRetry,
                    false
            )
            arr.recycle()
        }
        // Both calls run on every construction, whether or not attrs were given.
        setLegacyVisibilityHandlingEnabled(true)
        setGlobalLegacyVisibilityHandlingEnabled(true)
    }

    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        if (PatchProxy.proxy(arrayOf(uri, callerContext), this, changeQuickRedirect, false, 17859).isSupported) {
            return
        }
        // A null URI is ignored, so the image already shown stays.
        if (uri == null) {
            return
        }
        // An unchanged URI is not reloaded, even if blur, resize or factory settings changed
        // since; only a different URI applies them.
        if (imageUri == uri) {
            return
        }
        loadImage(uri, callerContext)
    }

    private fun isBlurConfigured(): Boolean = blurIterations > 0 && blurRadius > 0

    private fun loadImage(uri: Uri?, callerContext: Any?) {
        if (PatchProxy.proxy(arrayOf(uri, callerContext), this, changeQuickRedirect, false, 17853).isSupported) {
            return
        }
        // Recorded before the null check, so the remembered URI always matches the last request.
        imageUri = uri
        if (imageUri == null) {
            return
        }
        val decodeOptionsBuilder = ImageDecodeOptions.newBuilder()
                .setFrom(ImageDecodeOptions.defaults())
        // A blurred request keeps whatever ImageDecodeOptions.defaults() carries. For example,
        // setBlurParams(3, 0) is not blur, so bitmapConfig, or the default when it is null, is
        // applied.
        if (!isBlurConfigured()) {
            decodeOptionsBuilder.setBitmapConfig(bitmapConfig ?: defaultBitmapConfig)
        }
        val decodeOptions = decodeOptionsBuilder.build()

        val imageRequestBuilder =
                ImageRequestBuilder.newBuilderWithSource(imageUri).setImageDecodeOptions(
                        decodeOptions
                ).setProgressiveRenderingEnabled(true).setResizeOptions(resizeOptions)

        // Blur runs as a postprocessor on the decoded image, using the stored iterations and
        // radius.
        if (isBlurConfigured()) {
            imageRequestBuilder.setPostprocessor(IterativeBoxBlurPostProcessor(blurIterations, blurRadius))
        }

        val imageRequest = imageRequestBuilder.build()
        // hostListener is set on every build so that events from the new request reach
        // imageListeners.
        val controllerBuilderTmp = controllerBuilder
                .setCallerContext(callerContext)
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(tapToRetryEnable)
                .setControllerListener(hostListener)
        // This must run before build() so that the factory is part of the controller built below.
        applyDrawableFactory(controllerBuilderTmp, drawableFactory)

        controller = controllerBuilderTmp.build()
    }

    private fun applyDrawableFactory(
            controllerBuilder: AbstractDraweeControllerBuilder<*, *, *, *>,
            drawableFactory: DrawableFactory?
    ) {
        if (PatchProxy.proxy(arrayOf(controllerBuilder, drawableFactory), this, changeQuickRedirect, false, 17858).isSupported) {
            return
        }
        // A null factory, or a builder of another type, leaves the builder unchanged.
        if (drawableFactory != null) {
            val draweeController = controllerBuilder as? PipelineDraweeControllerBuilder
            draweeController?.setCustomDrawableFactory(drawableFactory)
        }
    }

    fun setDrawableFactory(drawableFactory: DrawableFactory?) {
        if (PatchProxy.proxy(arrayOf(drawableFactory), this, changeQuickRedirect, false, 17841).isSupported) {
            return
        }
        // Stored for later loads, and also pushed to the current controller when it is a
        // PipelineDraweeController.
        this.drawableFactory = drawableFactory
        val factories = ImmutableList.of(drawableFactory)
        val pipelineController = controller as? PipelineDraweeController
        pipelineController?.setCustomDrawableFactories(factories)
    }

    /**
     * Only stored here; takes effect on the next load of a different URI.
     */
    fun setBlurParams(blurIterations: Int, blurRadius: Int) {
        this.blurIterations = blurIterations
        this.blurRadius = blurRadius
    }

    override fun setImageResource(resId: Int) {
        if (PatchProxy.proxy(arrayOf(resId), this, changeQuickRedirect, false, 17846).isSupported) {
            return
        }
        // The resource id is never applied. An IllegalAccessException pointing to
        // setActualImageResource is passed on instead.
        com.bytedance.services.apm.api.a_2.a(IllegalAccessException("Please use setActualImageResource"))
    }

    fun isUriTagged(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17842)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The tag is written only when a final image arrives, so this is false after switching
        // URIs until the new image lands. If nothing was ever loaded, both sides are null and the
        // result is true.
        return getTag(tagKey) as? String == imageUri?.toString()
    }

    private fun getResourceName(res: Int): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(res), this, changeQuickRedirect, false, 17861)
        if (result.isSupported) {
            return result.result as String
        }
        // Used only for the onDraw error message. Any lookup failure, such as a view without a
        // resource id, yields an empty string.
        return try {
            resources.getResourceEntryName(res)
        } catch (e: Exception) {
            ""
        }
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 17860).isSupported) {
            return
        }
        try {
            // save and restoreToCount confine the matrix to this view's own drawing.
            val saved = canvas.save()
            canvas.concat(drawMatrix)
            super.onDraw(canvas)
            canvas.restoreToCount(saved)
        } catch (e: RuntimeException) {
            val name = getResourceName(id)
            val exception = IllegalStateException("$name onDraw error")
            exception.initCause(e)
            throw exception
        }
    }

    /**
     * 设置ScaleType，并重新布局
     */
    fun setActualScaleType(scaleType: ScalingUtils.ScaleType) {
        if (PatchProxy.proxy(arrayOf(scaleType), this, changeQuickRedirect, false, 17848).isSupported) {
            return
        }
        hierarchy.setActualImageScaleType(scaleType)
        requestLayout()
    }

    fun addImageListener(listener: ImageLoadListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 17847).isSupported) {
            return
        }
        // Adding an equal listener twice has no effect.
        if (!imageListeners.contains(listener)) {
            imageListeners.add(listener)
        }
    }

    /**
     * 设置是否裁剪为圆形
     */
    fun setRoundAsCircle(roundAsCircle: Boolean) {
        // The flag reaches PatchProxy as a byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>(if (roundAsCircle) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 17844).isSupported) {
            return
        }
        val roundingParams = hierarchy.roundingParams
        // Params are created only when turning rounding on. Turning it off with no params leaves
        // them null, because the ?. call below yields null.
        if (roundAsCircle && roundingParams == null) {
            hierarchy.roundingParams = RoundingParams()
        }
        hierarchy.roundingParams = hierarchy.roundingParams?.setRoundAsCircle(roundAsCircle)
        invalidate()
    }

    fun setBorder(color: Int, width: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(color, width), this, changeQuickRedirect, false, 17855).isSupported) {
            return
        }
        // Unlike setRoundAsCircle, this always creates params, so a border works without circle
        // rounding.
        if (hierarchy.roundingParams == null) {
            hierarchy.roundingParams = RoundingParams()
        }
        hierarchy.roundingParams = hierarchy.roundingParams?.setBorder(color, width)
        invalidate()
    }

    fun setCornersRadius(cornersRadius: Float) {
        if (PatchProxy.proxy(arrayOf(cornersRadius), this, changeQuickRedirect, false, 17854).isSupported) {
            return
        }
        if (hierarchy.roundingParams == null) {
            hierarchy.roundingParams = RoundingParams()
        }
        // Sets one radius on every corner; params are created first if absent.
        hierarchy.roundingParams = hierarchy.roundingParams?.setCornersRadius(cornersRadius)
        invalidate()
    }

    fun setResizeOption(resizeOption: ResizeOptions?) {
        // Affects only requests built by later loads.
        this.resizeOptions = resizeOption
    }

    fun setPlaceHolderImage(image: Drawable) {
        if (PatchProxy.proxy(arrayOf(image), this, changeQuickRedirect, false, 17849).isSupported) {
            return
        }
        hierarchy.setPlaceholderImage(image)
    }

    fun setFailureImage(drawable: Drawable) {
        if (PatchProxy.proxy(arrayOf(drawable), this, changeQuickRedirect, false, 17852).isSupported) {
            return
        }
        hierarchy.setFailureImage(drawable)
    }

    /**
     * Holds the view through a WeakReference, so a pending request does not keep it alive. Once
     * the view is collected, events are dropped.
     */
    private class ImageHostListener(host: AsyncImageView) :
            ControllerListener<Any?> {
        private val hostRef: WeakReference<AsyncImageView?> = WeakReference(host)
        override fun onSubmit(id: String?, callerContext: Any?) {
            if (PatchProxy.proxy(arrayOf(id, callerContext), this, changeQuickRedirect, false, 17839).isSupported) {
                return
            }
            val host = hostRef.get() ?: return
            for (listener in host.imageListeners) {
                listener.onEvent(id, callerContext)
            }
        }

        override fun onFinalImageSet(
                id: String?,
                imageInfo: Any?,
                animatable: Animatable?
        ) {
            // The cast assumes Fresco delivers ImageInfo here; any other non-null type would
            // throw.
            notifyFinalImageSet(id, imageInfo as ImageInfo?, animatable)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: Any?) {
            notifyIntermediateImageSet(id, imageInfo as ImageInfo?)
        }

        /**
         * Failures and releases are not forwarded to imageListeners.
         */
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}
        override fun onFailure(id: String?, throwable: Throwable?) {}
        override fun onRelease(id: String?) {}
        fun notifyFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                animatable: Animatable?
        ) {
            if (PatchProxy.proxy(arrayOf(id, imageInfo, animatable), this, changeQuickRedirect, false, 17840).isSupported) {
                return
            }
            val host = hostRef.get() ?: return
            // Tagging with the current URI lets isUriTagged confirm that the final image was set
            // for it.
            host.setTag(tagKey, host.imageUri?.toString())
            for (listener in host.imageListeners) {
                listener.onImageInfo(imageInfo)
            }
        }

        /**
         * Intermediate images are not forwarded.
         */
        fun notifyIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * One tag key is shared by all instances and generated once with the companion.
         */
        private val tagKey = ViewIdGenerator.generateViewId()

        private var defaultBitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888

        /**
         * Affects views constructed afterwards and loads whose bitmapConfig is null. Existing
         * non-null bitmapConfig values stay as they are.
         */
        fun setDefaultBitmapConfig(bitmapConfig: Bitmap.Config) {
            if (PatchProxy.proxy(arrayOf(bitmapConfig), this, changeQuickRedirect, false, 17837).isSupported) {
                return
            }
            defaultBitmapConfig = bitmapConfig
        }
    }
}
