/*
 * Shows a crop screen for the first image of a gallery read from the launching intent, then
 * finishes with an Activity result. start packs the gallery id and fade flag into an intent.
 * onCreate parses the gallery, shows either the top navigation bar or the bottom buttons, decodes
 * a screen-bounded bitmap and configures the crop view. Both sets of controls lead to saveCrop or
 * cancelCrop, and the crop view reports back through the save listener, which swaps the first
 * gallery item for the saved uri. The decoded bitmap is recycled in onDestroy, and finish plays
 * the exit animation when the fade flag is set.
 */
package com.talrabex.biz.gallery.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import com.bytedance.helios.sdk.utils.a_2
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.R
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.utils.ExifUtils
import com.talrabex.biz.gallery.widget.CropImageView
import com.talrabex.common.arch.page.lifecycle.BasePageActivity
import com.talrabex.common.arch.util.UriBitmapUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show
import com.talrabex.common.util.ext.view.showOrHide
import com.ss.android.agilelogger.ALog
import java.util.LinkedList

/**
 * 裁剪页
 *
 */
class CropActivity : BasePageActivity(Page("crop")), CropImageView.OnBitmapSaveCompleteListener {

    /**
     * Set in setupCropView; stays null if the gallery is missing or empty, so saveCrop returns
     * early.
     */
    private var cropImageView: CropImageView? = null
    /**
     * Bitmap decoded by loadBitmap and handed to the crop view; it is recycled in onDestroy.
     */
    private var bitmap: Bitmap? = null
    /**
     * Parsed from the launching intent in initGallery; it stays null after a parse failure.
     */
    private var gallery: Gallery? = null

    // 顶部导航栏
    private var navigationBar: View? = null

    // 底部导航按钮：取消
    private var cancelView: TextView? = null

    // 底部导航按钮：完成
    private var confirmView: TextView? = null

    /**
     * Read from the intent in onCreate; finish uses it to play the bottom-out exit that pairs with
     * the bottom-in entry in start.
     */
    private var fadeInFadeOut: Boolean = false

    /**
     * Never changed here, so saveCrop always passes true as the last argument of saveBitmapToFile.
     */
    private var enableFocus = true

    companion object {
        /**
         * Only the gallery id goes into the intent, and a null fade flag is stored as false.
         * requestCode tags the result for the caller.
         */
        fun start(activity: Activity, gallery: Gallery, fadeInFadeOut: Boolean?, requestCode: Int) {
            with(Intent(activity, CropActivity::class.java)) {
                putExtra("param_gallery_id", gallery.id)
                putExtra("FADE_INT_FADE_OUT", fadeInFadeOut ?: false)
                activity.startActivityForResult(this, requestCode)
            }

            // Called after startActivityForResult so the entry animation applies to this
            // transition.
            if (fadeInFadeOut == true) {
                activity.overridePendingTransition(
                    R.anim.arch_activity_bottom_in,
                    0
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.gallery_activity_crop_overlap

    override fun getOverlayLayoutId(): Int = R.layout.gallery_activity_crop

    override fun onCreate(savedInstanceState: Bundle?) {
        // lifecycle hook of the Helios SDK
        a_2.a(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        // Read before any finish path so the exit animation matches the entry.
        fadeInFadeOut = intent.getBooleanExtra("FADE_INT_FADE_OUT", false)
        initGallery()
        gallery?.let {
            val data = it.imageItems
            // With no images there is nothing to crop, so the screen closes before any view is
            // bound.
            if (data.isEmpty()) {
                onBackPressed()
                return
            }
            applyBarPosition(it)
            // Only the first image is cropped.
            val item = data.first
            setupCropView(it, item)
        }
    }

    private fun initGallery() {
        // Any parse exception finishes the activity and leaves gallery null, which skips the let
        // block in onCreate.
        try {
            gallery = Gallery.galleryParser.parse(intent)
        } catch (e: Exception) {
            // Logs only when the level allows errors, and initializes the logger first if needed.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.threadTag("CropActivity"), "crop activity get gallery fail", e)
            }
            finish()
        }
    }

    private fun applyBarPosition(gallery: Gallery) {
        initNavigationBar()
        initActionButtons()
        // TOP shows the bar and hides the bottom buttons, and BOTTOM does the reverse. Any other
        // value leaves the layout's default visibility, though both sets are still wired.
        if (gallery.barPosition == Gallery.BarPosition.TOP) {
            navigationBar?.show()
            setButtonsVisible(false)
        } else if (gallery.barPosition == Gallery.BarPosition.BOTTOM) {
            navigationBar?.hide()
            setButtonsVisible(true)
        }
    }

    private fun initNavigationBar() {
        navigationBar = findViewById(R.id.gallery_navigation_bar)
        // The bar and the bottom buttons call the same cancelCrop and saveCrop, so both layouts
        // behave alike.
        findViewById<View>(R.id.gallery_ifv_back).setOnClickListener {
            cancelCrop()
        }
        findViewById<View>(R.id.gallery_tv_ok).apply {
            (this as TextView).text = getString(R.string.gallery_complete)
            setOnClickListener {
                saveCrop()
            }
        }
        findViewById<View>(R.id.gallery_tv_des).apply {
            (this as TextView).text = getString(R.string.gallery_photo_crop)
        }
    }

    private fun initActionButtons() {
        cancelView = findViewById(R.id.gallery_tv_cancel)
        cancelView?.setText(R.string.action_cancel)
        cancelView?.setOnClickListener {
            cancelCrop()
        }
        confirmView = findViewById(R.id.gallery_tv_confirm)
        confirmView?.setText(R.string.action_confirm)
        confirmView?.setOnClickListener {
            saveCrop()
        }
    }

    private fun loadBitmap(item: MediaItem) {
        val uri = item.uri
        val options = BitmapFactory.Options()
        // The first pass reads only outWidth and outHeight without allocating pixels. The second
        // pass decodes with the computed sample size.
        options.inJustDecodeBounds = true
        UriBitmapUtils.decodeBitmap(uri, null, options)
        val dm: DisplayMetrics = resources.displayMetrics
        val maxWidth = dm.widthPixels
        val maxHeight = dm.heightPixels
        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight)
        options.inJustDecodeBounds = false
        bitmap = UriBitmapUtils.decodeBitmap(uri, null, options)
    }

    private fun setupCropView(gallery: Gallery, item: MediaItem) {
        loadBitmap(item)
        val cropImageView = findViewById<CropImageView>(R.id.gallery_cv_crop_image)
        this.cropImageView = cropImageView
        cropImageView.setOnBitmapSaveCompleteListener(this)
        // Clamps the focus box to the output size. For example, focusHeight 800 with outputHeight
        // 600 gives 600.
        cropImageView.setFocusHeight(
            if (gallery.focusHeight > gallery.outputHeight) gallery.outputHeight else gallery.focusHeight
        )
        cropImageView.setFocusWidth(
            if (gallery.focusWidth > gallery.outputWidth) gallery.outputWidth else gallery.focusWidth
        )
        cropImageView.setFocusStyle(gallery.focusStyle)
        // The EXIF rotation is applied before display, so cropping works on the upright image.
        cropImageView.setImageBitmap(cropImageView.rotate(bitmap, ExifUtils.getExifRotation(item.uri)))
    }

    private fun setButtonsVisible(visible: Boolean) {
        cancelView?.showOrHide(visible)
        confirmView?.showOrHide(visible)
    }

    private fun calculateSampleSize(
        options: BitmapFactory.Options,
        maxWidth: Int,
        maxHeight: Int
    ): Int {
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        // Divides the longer side by its screen limit using integer division. For example,
        // 4000x3000 on a 1080x1920 screen gives 4000/1080 = 3. When both sides fit, the result is
        // 1.
        if (outHeight > maxHeight || outWidth > maxWidth) {
            return if (outWidth > outHeight) {
                outWidth / maxWidth
            } else {
                outHeight / maxHeight
            }
        }
        return 1
    }

    private fun saveCrop() {
        // Returns silently unless onCreate has set up both the gallery and the crop view.
        val gallery = this.gallery ?: return
        val cropImageView = this.cropImageView ?: return
        // Writes the crop into the gallery's cache folder at the output size. The outcome comes
        // back through onBitmapSaveComplete or onBitmapSaveError.
        cropImageView.saveBitmapToFile(gallery.getCropCacheFolder(this), gallery.outputWidth, gallery.outputHeight, enableFocus)
    }

    private fun cancelCrop() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onBitmapSaveComplete(uri: Uri) {
        // Replaces the first item of the gallery's list in place with a new item holding the saved
        // uri. When there is no gallery, a throwaway list is used.
        val data = gallery?.imageItems ?: LinkedList()
        if (!data.isEmpty()) {
            data.removeAt(0)
        }
        val item = MediaItem()
        item.uri = uri
        data.add(item)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * A save failure is reported the same way as a cancel.
     */
    override fun onBitmapSaveError(uri: Uri) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        a_2.e(this)
        super.onDestroy()
        // Detaches the listener so a late save callback does not reach the destroyed activity.
        cropImageView?.setOnBitmapSaveCompleteListener(null)
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                bitmap = null
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation applies to this closing transition.
        if (fadeInFadeOut) {
            overridePendingTransition(
                0,
                R.anim.arch_activity_bottom_out
            )
        }
    }

    override fun onPause() {
        a_2.c(this)
        super.onPause()
    }

    override fun onResume() {
        a_2.b(this)
        super.onResume()
    }

    override fun onStart() {
        a_2.a(this)
        super.onStart()
    }

    override fun onStop() {
        a_2.d(this)
        super.onStop()
        // with the transition crash optimizer active, flush pending pre-draw listeners after stop
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Any error is ignored so onStop always completes.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
