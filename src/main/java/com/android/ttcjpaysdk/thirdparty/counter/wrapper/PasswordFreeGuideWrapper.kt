/*
 * Builds the password-free payment guide from a trade query response in one of two styles. A newer
 * picture style is used when result_guide_info has a non-empty title; otherwise an older style is
 * driven by nopwd_guide_info. The choice is stored in isNewPictureType, which the overridden title
 * color, title size and button height getters read. initViews assigns it before calling
 * initBaseViews and setCommon. Unlike the fingerprint wrappers, nothing here calls initViews from
 * init, so the caller must invoke it with the response and toast options.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.ui.data.CJPayResultGuideInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

class PasswordFreeGuideWrapper (view: View) : PasswordRelatedGuideWrapper(view) {

    /**
     * Stays false until initViews assigns it, so the getters return old-style values before then.
     */
    private var isNewPictureType: Boolean = false  //是否命中新版样式

    private val vDividerLine: View = view.findViewById(R.id.cj_pay_bottom_divider_line)
    private val tvSubTitle: TextView = view.findViewById(R.id.pwd_related_guide_sub_title)
    private val ivPicture: ImageView = view.findViewById(R.id.pwd_related_guide_picture)

    fun initViews(
        responseBean: CJPayCounterTradeQueryResponseBean?,
        needToast: Boolean,
        toastStrId: Int
    ) {
        // A null response returns before touching any view or the style flag.
        responseBean ?: return
        val passwordFreeInfo: CJPayProtocolGroupContentsBean? = responseBean.nopwd_guide_info
        val newPictureTypeResultGuideInfo: CJPayResultGuideInfo? = responseBean.result_guide_info
        // A result_guide_info whose title is null or empty selects the old style even if its other
        // fields are filled.
        isNewPictureType = newPictureTypeResultGuideInfo != null && !TextUtils.isEmpty(newPictureTypeResultGuideInfo.title)
        // The toast appears only in the old style and only when the caller asks for it.
        if (!isNewPictureType && needToast) { //选择免密支付，走旧版
            CJPayBasicUtils.displayToast(context, toastStrId)
        }

        //初始化样式
        initBaseViews(if (isNewPictureType) newPictureTypeResultGuideInfo?.confirm_btn_desc else passwordFreeInfo?.button_text,
                R.drawable.cj_pay_icon_titlebar_left_close,
                !isNewPictureType,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.cancel_btn_desc else context.resources.getString(R.string.cj_pay_password_free_skip),
                isNewPictureType,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.cancel_btn_location == "right" else true,
                if (isNewPictureType) R.color.cj_pay_color_gray_161823_opacity_75 else R.color.cj_pay_color_blue_04498D,
                if (isNewPictureType) 24f else 16f,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.header_desc else  context.resources.getString(R.string.cj_pay_payment),
                null,
                false

        )

        // Each initBaseViews argument above picks either new-style fields or fixed old-style
        // strings and colors. In the new style, the cancel flag is true only when
        // cancel_btn_location equals "right"; the old style always passes true. The agreements
        // that follow come from the same chosen source, at 13 sp text with 16 dp padding on every
        // side.
        setCommon(isNewPictureType)

        //设置协议
        setAgreements(
                tvGuideAgreement,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.protocol_group_names else passwordFreeInfo?.protocol_group_names,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.guide_message else passwordFreeInfo?.guide_message,
                if (isNewPictureType) newPictureTypeResultGuideInfo?.protocol_list else passwordFreeInfo?.protocol_list,
                13f,
                Rect(CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 16f)
                )
        )

        // The new style hides the divider and key icon, reuses header_desc as the middle title,
        // and sets the title's top margin to 40 dp.
        if (isNewPictureType) {
            vDividerLine.visibility = View.GONE
            newPictureTypeResultGuideInfo?.let {
                ivKeyIcon.visibility = View.GONE
                tvMiddleTitle.text = it.header_desc
                tvTitle.apply {
                    text = it.title
                    val params = (layoutParams as LinearLayout.LayoutParams)
                    params.topMargin = CJPayBasicUtils.dipToPX(context, 40f)
                    layoutParams = params
                }
                tvSubTitle.apply {
                    visibility = View.VISIBLE
                    setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50))
                    // sub_title is shown through filterAndBold at 14 sp, 6 dp below the title.
                    text = filterAndBold(it.sub_title, R.color.cj_pay_color_gray_505158_opacity_20, false)
                    textSize = 14f
                    val params = (layoutParams as LinearLayout.LayoutParams)
                    params.topMargin = CJPayBasicUtils.dipToPX(context, 6f)
                    layoutParams = params
                }

                //加载图片
                ivPicture.apply {
                    visibility = View.VISIBLE
                    val params = (layoutParams as LinearLayout.LayoutParams)
                    // The picture is made visible and sized to 48% of screen width before the
                    // image loads, so its space is reserved while loading.
                    params.height = (CJPayBasicUtils.getScreenWidth(context) * 0.48).toInt()
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT
                }

                ImageLoader.getInstance().loadImage(it.pic_url, object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        // The bitmap is applied only when non-null; after a failed load the slot
                        // stays visible but keeps its previous content.
                        ivPicture.takeIf { bitmap != null }?.setImageBitmap(bitmap)
                    }
                })

            }
        }else {
            // The old style sets only the title text, so the subtitle and picture keep whatever
            // visibility the layout gives them.
            tvTitle.text = passwordFreeInfo?.title
        }
    }

    /**
     * Returns black_161823 for the new style and black_34 for the old.
     */
    override fun getTitleColor(): Int {
        return if (isNewPictureType) context.resources.getColor(R.color.cj_pay_color_black_161823) else context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    /**
     * 22 sp for the new style, 18 sp for the old.
     */
    override fun getTitleSize(): Float {
        return if (isNewPictureType) 22f else 18f
    }

    /**
     * The title is never bold in either style.
     */
    override fun isTitleBold(): Boolean {
        return false
    }

    /**
     * Buttons are 44 dp high in the new style and 40 dp in the old, converted to pixels.
     */
    override fun getBtnHeight(): Int {
        return if (isNewPictureType) CJPayBasicUtils.dipToPX(context, 44f) else CJPayBasicUtils.dipToPX(context, 40f)
    }
}
