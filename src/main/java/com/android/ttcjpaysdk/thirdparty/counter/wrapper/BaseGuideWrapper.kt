package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.view.wrapper.CJPayLoadingBtnWrapper

import org.json.JSONObject

open class BaseGuideWrapper(view: View) : BaseWrapper(view) {

    var action: BaseGuideClickAction? = null

    private val backView: ImageView = view.findViewById(R.id.cj_pay_back_view)
    val tvMiddleTitle: TextView = view.findViewById(R.id.cj_pay_middle_title)
    private val tvSkip: TextView = view.findViewById(R.id.cj_pay_right_text_view)
    private val tvSkipLeft: TextView = view.findViewById(R.id.cj_pay_left_text_view)
    private val securityTipLayout: LinearLayout? = view.findViewById(R.id.cj_pay_guide_security_tip_layout)
    private val btn: CJPayCustomButton = view.findViewById(R.id.btn_next_step)
    val btnLayout: RelativeLayout = view.findViewById(R.id.cj_pay_guide_btn_layout)

    private var loadingBtnWrapper: CJPayLoadingBtnWrapper? = null

    open fun initActions() {
        action?.let { mAction ->
            btn.setOnClickListener {
                mAction.btnClick()
            }
            backView.setOnClickListener {
                mAction.backClick()
            }
            tvSkip.setOnClickListener {
                mAction.backClick()
            }
            tvSkipLeft.setOnClickListener {
                mAction.backClick()
            }
        }
    }

    fun setActionCallback(action: BaseGuideClickAction?) {
        this.action = action
    }

    fun initBaseViews(
        btnContent: String?,
        backViewDrawableId: Int?,
        showBackView: Boolean,
        skipText: String?,
        showSkipText: Boolean,
        skipTextOnRight: Boolean,
        skipTextColorId: Int,
        skipLeftOrRightMargin: Float,
        nativeMiddleTitle: String?,
        serverMiddleTitle: String?,
        showSecurityTipLayout: Boolean
    ) {
        loadingBtnWrapper = CJPayLoadingBtnWrapper(btnLayout, btnContent ?: "")

        backViewDrawableId?.let {
            backView.setImageResource(it)
        }
        backView.visibility = if (showBackView) View.VISIBLE else View.GONE

        if (showSkipText) {
            if (skipTextOnRight) {
                tvSkipLeft.visibility = View.GONE
                tvSkip.visibility = View.VISIBLE
                tvSkip.text = skipText ?: ""
                tvSkip.setTextColor(context.resources.getColor(skipTextColorId))
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (tvSkip.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, CJPayBasicUtils.dipToPX(context, skipLeftOrRightMargin), 0)
            } else {
                tvSkip.visibility = View.GONE
                tvSkipLeft.visibility = View.VISIBLE
                tvSkipLeft.text = skipText ?: ""
                tvSkipLeft.setTextColor(context.resources.getColor(skipTextColorId))
                tvSkipLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (tvSkipLeft.layoutParams as FrameLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(context, skipLeftOrRightMargin), 0, 0, 0)
            }
        } else {
            tvSkip.visibility = View.GONE
            tvSkipLeft.visibility = View.GONE
        }

        tvMiddleTitle.text = if (TextUtils.isEmpty(serverMiddleTitle)) {
            CJPayBrandPromotionUtils.getMiddleTitle(nativeMiddleTitle ?: "")
        } else {
            serverMiddleTitle
        }

        securityTipLayout?.visibility = if (showSecurityTipLayout) View.VISIBLE else View.GONE
    }

    fun setSecurityTips(subGuideDescList: ArrayList<CJPaySubGuideDesc>?, paddingTop: Int) {
        securityTipLayout?.removeAllViews()

        if (subGuideDescList == null || subGuideDescList.size == 0) {
            return
        }

        var showTipNum = 0
        for (subGuideDesc in subGuideDescList) {
            if (showTipNum >= 3) {
                return
            }
            if (subGuideDesc.icon_url.isNullOrEmpty() || subGuideDesc.desc.isNullOrEmpty()) {
                continue
            }
            showTipNum++
            var layout = LinearLayout(context)
            securityTipLayout?.addView(layout)
            layout.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            layout.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            (layout.layoutParams as LinearLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(layout.context, 16f), paddingTop, CJPayBasicUtils.dipToPX(layout.context, 16f), 0)

            var icon = ImageView(context)
            layout.addView(icon)
            icon.layoutParams.width = CJPayBasicUtils.dipToPX(icon.context, 15f)
            icon.layoutParams.height = CJPayBasicUtils.dipToPX(icon.context, 15f)
            (icon.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, CJPayBasicUtils.dipToPX(icon.context, 8f), 0)
            (icon.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL

            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            icon.visibility = View.GONE
            // the icon stays hidden until its image has loaded
            ImageLoader.getInstance().loadImage(subGuideDesc.icon_url, object : ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    icon.setImageBitmap(bitmap)
                    icon.visibility = View.VISIBLE
                }

                override fun loadError(bitmap: Bitmap?) {
                    icon.visibility = View.GONE
                }
            })

            var tv = TextView(context)
            layout.addView(tv)
            tv.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            tv.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            (tv.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
            tv.gravity = Gravity.CENTER
            tv.setTextColor(tv.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tv.text = filterAndBold(subGuideDesc.desc, R.color.cj_pay_color_gray_161823_opacity_75)

            tv.maxWidth = CJPayBasicUtils.getScreenWidth(tv.context) - CJPayBasicUtils.dipToPX(tv.context, 55f)
            tv.setSingleLine(true)
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun filterAndBold(str: String, colorResId: Int = R.color.cj_pay_color_gray_161823_opacity_75, isBold: Boolean = true): SpannableString {
        var str = str
        var begin = str.indexOf('$')
        var end = str.lastIndexOf('$')
        if (end == -1 || begin == -1 || end - begin <= 1) {
            begin = -1
            end = -1
        } else if (str.substring(begin + 1, end).contains('$')) {
            begin = -1
            end = -1
        } else {
            end -= 1
        }

        // 存在奇数个$的情况，直接去掉
        str = str.filter {
            it != '$'
        }

        var ss = SpannableString(str)

        try {
            var colorSpan = if (!isBold) {
                ForegroundColorSpan(context.resources.getColor(colorResId))
            } else {
                FakeBoldColorSpan(textColor = context.resources.getColor(colorResId))
            }
            ss.setSpan(colorSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {

        }
        return ss
    }

    fun setAgreements(
        tvGuideAgreement: TextView?,
        protocolGroupNames: JSONObject?,
        statePreAgreement: String?,
        mProtocolList: ArrayList<CJPayCardProtocolBean>?,
        size: Float,
        rect: Rect
    ) {
        if (tvGuideAgreement == null || protocolGroupNames == null || mProtocolList == null || mProtocolList.size <= 0) {
            return
        }
        // 计算根布局高度，用于在协议页面还原页面高度
        if (getRootView().measuredHeight == 0) {
            val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            getRootView().measure(widthSpec, heightSpec)
            getRootView().post {
                rootViewHeight = getRootView().measuredHeight
            }
        } else {
            rootViewHeight = getRootView().measuredHeight
        }

        var s = ""
        if (!TextUtils.isEmpty(statePreAgreement)) {
            s = "$statePreAgreement "
        }
        var end: Int = s.length
        val sb = SpannableStringBuilder(s)
        val it: MutableIterator<String> = protocolGroupNames.keys()
        while (it.hasNext()) {
            val protocolGroupName: String = it.next()
            val str2 = protocolGroupNames.optString(protocolGroupName)
            sb.append(str2)

            var span = object : NoLineColorSpan() {
                override fun doClick(widget: View) {
                    val service: ICJPayAgreementService? = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
                    service?.startCJPayAgreementActivityWithHeight(
                        this@BaseGuideWrapper.context,
                        getProtocolJsonListByGroup(
                            protocolGroupName,
                            mProtocolList
                        ),
                        rootViewHeight,
                        false,
                        false,
                        null
                    )
                    action?.agreementClick()
                }
            }
            end += str2.length
            sb.setSpan(span, end - str2.length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append("、")
            end++
        }

        tvGuideAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvGuideAgreement.highlightColor = ContextCompat.getColor(
            getContext(),
            R.color.cj_pay_color_trans
        )
        tvGuideAgreement.text = sb.subSequence(0, (sb.length - 1).coerceAtLeast(0))
        tvGuideAgreement.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        tvGuideAgreement.setPadding(rect.left, rect.top, rect.right, rect.bottom)
    }

    private fun getProtocolJsonListByGroup(
        groupName: String,
        mProtocolList: ArrayList<CJPayCardProtocolBean>?
    ): ArrayList<JSONObject> {
        val protocolJsonList: ArrayList<JSONObject> = ArrayList<JSONObject>()
        if (TextUtils.isEmpty(groupName)) {
            return protocolJsonList
        }
        try {
            if (mProtocolList == null || mProtocolList.size <= 0) {
            } else {
                val size = mProtocolList.size
                for (i in 0 until size) {
                    if (groupName == mProtocolList[i].group) {
                        val obj: JSONObject = CJPayJsonParser.toJsonObject(mProtocolList[i]) ?: throw NullPointerException()
                        protocolJsonList.add(obj)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return protocolJsonList
    }

    private var rootViewHeight: Int = 0

    fun showBtnLoading(isShow: Boolean) {
        if (isShow) {
            loadingBtnWrapper?.showLoadingView()
        } else {
            loadingBtnWrapper?.hideLoadingView()
        }
    }

    fun updateBtnContent(str: String) {
        loadingBtnWrapper?.updateBtnText(str)
    }

    fun clearBtnClick() {
        btn.setOnClickListener(null)
    }
}
