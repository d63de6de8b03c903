/*
 * Fills a result-page guide layout from an optional ResultGuideParams. The picture slot is always
 * sized first. When params are present, the bottom divider is hidden, the inherited initBaseViews
 * may set up the buttons and header, and the picture, title and subtitle are each shown only when
 * their value is non-empty. initViews runs once from init, after the property initializers have
 * looked up every view.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment

class FingerprintAtmosphericsGuideWrapper(view: View, val guideParams: CJPayFingerprintGuideFragment.ResultGuideParams?) : BaseGuideWrapper(view){

    private val dividerLine: View = view.findViewById(R.id.cj_pay_bottom_divider_line)
    private val tvGuideTips = view.findViewById<TextView>(R.id.tv_guide_tips_atmospherics)
    private val tvSubGuideTips = view.findViewById<TextView>(R.id.tv_sub_guide_tips_atmospherics)
    private val ivGuidePic = view.findViewById<ImageView>(R.id.iv_guide_atmospherics)

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the findViewById fields or initViews would read unassigned views.
     */
    init {
        initViews()
    }

    fun initViews() {

        (ivGuidePic?.layoutParams as LinearLayout.LayoutParams).let {
            // Height is 48% of screen width, truncated; a 1080 px screen gives 518 px. This runs
            // before the null check, so the slot is sized even without params.
            it.height = (CJPayBasicUtils.getScreenWidth(context) * 0.48).toInt()
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        guideParams ?: return

        dividerLine.visibility = View.GONE

        // Base views are configured only when both cancel location and cancel text are non-empty.
        // The cancel flag is true only for the exact string "right", and the header falls back to
        // the pay-success string when headerDesc is empty.
        if (!guideParams.cancelBtnLocation.isNullOrEmpty() && !guideParams.cancelBtnDesc.isNullOrEmpty()) {
            initBaseViews(guideParams.confirmBtnDesc, null, false, guideParams.cancelBtnDesc, true, "right" == guideParams.cancelBtnLocation, R.color.cj_pay_color_gray_161823_opacity_75, 24f, null, if (guideParams.headerDesc.isNullOrEmpty()) context.resources.getString(R.string.cj_pay_pay_success) else guideParams.headerDesc, false)
        }

        //加载图片
        guideParams.picUrl.takeIf { !it.isNullOrEmpty() }?.let { picUrl ->
            ImageLoader.getInstance().loadImage(picUrl, object : ImageLoader.OnImageLoaderListener {
                // The picture becomes visible only once the loader calls back, so it stays hidden
                // until a load finishes.
                override fun loadFinished(bitmap: Bitmap?) {
                    ivGuidePic?.apply {
                        setImageBitmap(bitmap)
                        visibility = View.VISIBLE
                    }
                }
            })
        }

        //加载title
        guideParams.title.takeIf { !it.isNullOrEmpty() }?.let {title->
            tvGuideTips?.apply {
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                visibility = View.VISIBLE
            }
        }

        //加载sub title
        guideParams.subTitle.takeIf { !it.isNullOrEmpty() }?.let {subTitle->
            tvSubGuideTips?.apply {
                text = subTitle
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The styled result of filterAndBold replaces the plain text set two lines above,
                // so only the styled text is displayed.
                text = filterAndBold(subTitle, R.color.cj_pay_color_gray_505158_20, false)
                visibility = View.VISIBLE
            }
        }

    }
}
