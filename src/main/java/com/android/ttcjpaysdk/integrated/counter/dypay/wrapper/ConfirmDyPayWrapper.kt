/*
 * Fills a payment confirmation screen from a CounterResponseBean and keeps it in step with the
 * chosen payment method. It shows the title, countdown, amount, product name, confirm button text,
 * the payment method list and a floating voucher banner. The init block looks up every view,
 * initActions wires the clicks and applies the portrait or landscape layout, and bindData must
 * come after the RecyclerView already holds a CJPayConfirmAdapter, because it casts that adapter.
 * getConfirmPayList and getBindSelectMethodInfoList build the method list from paytype_items,
 * reordered by sorted_ptcodes. Selection is stored in ShareData, and refreshFloatingBanner drives
 * the banner through hasFloatingVoucher, hasShownFloatingBanner and lastPayMethod.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.CJPayRecyclerViewScrollHelper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import org.json.JSONObject

class ConfirmDyPayWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    private lateinit var mProductNameView: TextView
    private lateinit var mLoadingView: CJPayLoadingView
    private lateinit var mLoadingOuterLayout: FrameLayout
    private lateinit var mPayAmountLayout: RelativeLayout
    private lateinit var mTtitleBarLayout: ViewGroup
    private lateinit var mBackView: ImageView
    private lateinit var mDyBackView: ImageView
    private lateinit var mMiddleTitleView: TextView
    private lateinit var mDyMiddleTitleView: TextView
    private lateinit var mPayValueView: TextView
    private lateinit var mPayUnitView: TextView
    private lateinit var mPayConfirmView: CJPayCustomButton
    private lateinit var mOriginalValueLayout: RelativeLayout
    private lateinit var mOriginalValueView: TextView
    private lateinit var mConfirmLoading: ProgressBar
    private lateinit var mTitleDivider: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mConfirmLayout: FrameLayout
    private lateinit var mPaymentConfirmDialogTwoRootView: RelativeLayout
    private lateinit var mRootView: RelativeLayout
    private lateinit var mOriginalPriceTip: TextView
    private lateinit var mOriginalPrice: TextView
    /**
     * Assigned once in the init block, so it is a val, while most other views are lateinit vars
     * filled in the same block.
     */
    private val floatingBannerLayout: LinearLayout
    private val floatingBannerTextView: TextView
    private val floatingBannerButton: TextView
    private lateinit var mMiddleDivider: View

    /**
     * 0 means the last selected method was wx or alipay, and 1 means anything else.
     * initFloatBannerData sets it from the default ptcode, and refreshFloatingBanner reads it to
     * tell whether the selection has just switched between the two groups.
     */
    private var lastPayMethod = 0
    private var mRecyclerViewAdapter: CJPayConfirmAdapter? = null

    /**
     * Becomes true the first time the user leaves wx or alipay for another method while the banner
     * exists. After that, refreshFloatingBanner keeps the banner hidden for the rest of the
     * screen's life.
     */
    private var hasShownFloatingBanner = false
    /**
     * Set only by initFloatBannerData when voucher text exists and the bytepay item has status 1.
     * While it is false, refreshFloatingBanner always hides the banner.
     */
    private var hasFloatingVoucher = false
    /**
     * Makes sure CJPayNewLoadingWrapper is built over mLoadingOuterLayout only once, however often
     * showLoading(true) is called.
     */
    private var hasInitNewLoading = false

    /**
     * Layout resource that the base wrapper inflates for this screen.
     */
    override fun getResId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_dy_pay
    }

    /**
     * Every id must exist in the inflated layout. A missing view only fails later, when one of the
     * lateinit fields is first used.
     */
    init {
        mRootView = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        mPaymentConfirmDialogTwoRootView =
            contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)
        mProductNameView = contentView.findViewById(R.id.cj_pay_product_name)
        mLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        mLoadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        mTtitleBarLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mDyBackView = contentView.findViewById(R.id.cj_pay_douyin_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mDyMiddleTitleView = contentView.findViewById(R.id.cj_pay_douyin_middle_title)
        mPayValueView = contentView.findViewById(R.id.cj_pay_total_value)
        mPayUnitView = contentView.findViewById(R.id.cj_pay_unit)
        mPayAmountLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        mPayConfirmView = contentView.findViewById(R.id.cj_pay_confirm)
        mRecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        mOriginalValueLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
        mOriginalValueView = contentView.findViewById(R.id.cj_pay_total_original_value)
        mConfirmLoading = contentView.findViewById(R.id.cj_pay_confirm_loading)
        mConfirmLayout = contentView.findViewById(R.id.cj_pay_confirm_layout)
        mTitleDivider = contentView.findViewById(R.id.cj_pay_bottom_divider_line)
        mOriginalPriceTip = contentView.findViewById(R.id.tv_original_price_tip)
        mOriginalPrice = contentView.findViewById(R.id.tv_original_price)
        floatingBannerLayout = contentView.findViewById(R.id.cj_pay_floating_banner_layout)
        floatingBannerTextView = contentView.findViewById(R.id.cj_pay_floating_banner_tv)
        floatingBannerButton = contentView.findViewById(R.id.cj_pay_floating_banner_button)
        mMiddleDivider = contentView.findViewById(R.id.cj_pay_middle_divider)
    }

    /**
     * Both back buttons do the same thing. The landscape layout uses mBackView and the portrait
     * layout uses mDyBackView, so only one of them is visible at a time.
     */
    override fun initActions() {
        mBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (context != null) {
                    // The flag is set before onBackPressed, so code that handles the back press
                    // can tell that it came from the close icon.
                    leftCloseClicked = true
                    (context as Activity).onBackPressed()
                }
            }
        })
        mDyBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (context != null) {
                    leftCloseClicked = true
                    (context as Activity).onBackPressed()
                }
            }
        })

        // Tapping the banner selects the first sub method of the first bytepay or addcard entry in
        // the adapter data, through the adapter's listener. The click event is logged even when no
        // such entry exists.
        floatingBannerLayout.setOnClickListener {
            val paymentMethod = getPaymentMethodForDYPay()
            if (paymentMethod != null && paymentMethod.subMethodInfo.isNotEmpty() &&
                paymentMethod.subMethodInfo[0] != null
            ) {
                //调起后选中支付方式
                this.mRecyclerViewAdapter?.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(
                    paymentMethod.subMethodInfo[0]
                )
            }
            uploadFloatingBanner("wallet_cashier_suspension_click")
        }

        // The debouncing listener keeps rapid repeated taps from starting several confirm actions.
        mPayConfirmView.setOnClickListener(object : CJPayDebouncingOnClickListener() {

            override fun doClick(v: View) {
                onDyPayConfirmWrapperListener?.onPayConfirmClick()
            }
        })
        // Passing null makes isLandscape decide from the context alone, so the layout matches the
        // orientation when the actions are wired.
        adjustPaymentConfirmShowParams(null)
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        // Stored first, because setPayValue, setProductName, updatePayConfirmContent and
        // initFloatBannerData all read the field.
        this.checkoutResponseBean = checkoutResponseBean
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        setTitleData()
        setPayValue()
        setProductName()
        updatePayConfirmContent(false)
        // The cast fails unless the adapter was attached to mRecyclerView before bindData runs.
        // The banner click and getPaymentMethodForDYPay depend on this reference.
        mRecyclerViewAdapter = mRecyclerView.adapter as CJPayConfirmAdapter
        initFloatBannerData()
    }


    /**
     * The countdown goes to mMiddleTitleView, measured and offset, in landscape, and to
     * mDyMiddleTitleView in portrait, matching the title view that adjustPaymentConfirmShowParams
     * left visible.
     */
    override fun onTimeChange(time: String) {
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            showLandscapeTimeView(time)
        } else {
            showPortraitTimeView(time)
        }
    }

    /**
     * Showing the loader also shows the white title bar above it. Hiding it removes the title bar
     * first and then the loader.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            if (!hasInitNewLoading) {
                CJPayNewLoadingWrapper(mLoadingOuterLayout)
                hasInitNewLoading = true
            }
            mLoadingOuterLayout.visibility = View.VISIBLE
            showTitleBar()
        } else {
            hideTitleBar()
            mLoadingOuterLayout.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    /**
     * The same flag drives a different back view depending on orientation. In portrait, enabling
     * it also hides the title bar so that only the back icon stays visible.
     */
    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.VISIBLE
            } else {
                mDyBackView.visibility = View.VISIBLE
                hideTitleBar()
            }
        } else {
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.GONE
            } else {
                mDyBackView.visibility = View.GONE
            }
        }
    }

    /**
     * Scrolls to the top, except for a creditpay entry when bytepay's index in sorted_ptcodes is
     * above 1. For example, with sorted_ptcodes [wx, alipay, bytepay] the index is 2, so the list
     * scrolls to its last item.
     */
    override fun scrollToPos(info: PaymentMethodInfo?) {
        info ?: return
        var itemPosition = 0
        if (info.paymentType == "creditpay" && creditPayShowPos() > 1) {
            itemPosition = mRecyclerView.adapter!!.itemCount - 1
        }
        CJPayRecyclerViewScrollHelper.scrollToPosition(mRecyclerView, itemPosition)
    }

    /**
     * Restores the back view for the current orientation, hides the confirm spinner and puts the
     * normal label back on the confirm button.
     */
    override fun hideLoading() {
        mLoadingOuterLayout.visibility = View.GONE
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            mBackView.visibility = View.VISIBLE
        } else {
            mDyBackView.visibility = View.VISIBLE
            hideTitleBar()
        }
        mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    /**
     * Returns the first bank_card sub pay type whose bank_card_id equals bankCardId, converted to
     * a PaymentMethodInfo. It returns null when the shared list is missing or nothing matches.
     */
    override fun getBytePayCardInfo(bankCardId: String): PaymentMethodInfo? {
        val subPayTypeInfoList =
            ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
        if (subPayTypeInfoList != null) {
            for (subPayTypeInfo in subPayTypeInfoList) {
                if (subPayTypeInfo.sub_pay_type == "bank_card" &&
                    bankCardId == subPayTypeInfo.pay_type_data.bank_card_id
                ) {
                    return CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(
                        subPayTypeInfo,
                        false
                    )
                }
            }
        }
        return null
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        mPayConfirmView.isEnabled = enable
    }

    override fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    /**
     * The banner is shown only while wx or alipay is selected, and only until the user first moves
     * from wx or alipay to another method. Example: with default wx it is visible; choosing
     * bytepay fades it out and sets hasShownFloatingBanner; choosing alipay again keeps it hidden.
     * With default bytepay (lastPayMethod 1), choosing wx logs the show event and fades it in.
     */
    override fun refreshFloatingBanner(paymentMethods: String?) {
        if (hasFloatingVoucher) {
            if (paymentMethods == "wx" || paymentMethods == "alipay") {
                if (!hasShownFloatingBanner) {
                    // The event is logged and the fade-in played only on a switch from another
                    // method, not when wx and alipay follow each other.
                    if (this.lastPayMethod != 0) {
                        uploadFloatingBanner("wallet_cashier_suspension_show")
                        floatingBannerLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.cj_pay_fragment_fade_in_animation
                            )
                        )
                    }
                    floatingBannerLayout.visibility = View.VISIBLE
                } else {
                    floatingBannerLayout.visibility = View.GONE
                }
            } else {
                if (!hasShownFloatingBanner) {
                    // Marked as shown only when the previous method was wx or alipay, so moving
                    // between non-wx methods before the banner has ever appeared does not lock it
                    // hidden.
                    hasShownFloatingBanner = this.lastPayMethod == 0
                    floatingBannerLayout.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.cj_pay_fragment_fade_out_animation
                        )
                    )
                }
                floatingBannerLayout.visibility = View.GONE
            }
        } else {
            floatingBannerLayout.visibility = View.GONE
        }
        // Updated after the visibility decision, because that decision compares against the
        // previous value.
        this.lastPayMethod =
            if (paymentMethods == "wx" || paymentMethods == "alipay") {
                0
            } else {
                1
            }
    }

    /**
     * Works on a copy of the adapter data. It returns null when no adapter is bound or no entry
     * has type bytepay or addcard.
     */
    private fun getPaymentMethodForDYPay(): PaymentMethodInfo? {
        val dataList = this.mRecyclerViewAdapter?.adapterData?.toList() ?: return null
        return dataList.firstOrNull {
            it.paymentType == "bytepay" || it.paymentType == "addcard"
        }
    }

    /**
     * Colours the first occurrence of bannerText with a muted grey and makes the first occurrence
     * of voucherText black and bold. If either string is absent from the full text, no span is
     * applied and the plain text is returned. Example: for the text "Get 5 off" with banner "Get"
     * and voucher "5 off", the spans cover 0..3 and 4..9.
     */
    private fun getSpannableText(floatingBannerText: String, bannerText: String, voucherText: String): SpannableString {
        val spannableTitleText = SpannableString(
            floatingBannerText
        )

        try {
            val bannerTextIndex = spannableTitleText.toString().indexOf(bannerText)
            val voucherTextIndex = spannableTitleText.toString().indexOf(voucherText)

            if (bannerTextIndex >= 0 && voucherTextIndex >= 0) {
                spannableTitleText.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75)),
                    bannerTextIndex,
                    bannerTextIndex + bannerText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableTitleText.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.cj_pay_color_black_161823)),
                    voucherTextIndex,
                    voucherTextIndex + voucherText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableTitleText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    voucherTextIndex,
                    voucherTextIndex + voucherText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            // Any failure while building the spans is only printed, and the text is still returned
            // with whatever spans were already set.
            e.printStackTrace()
        }

        return spannableTitleText
    }

    /**
     * The event carries the banner's current text as activity_title. If adding it fails, the event
     * is still sent without it.
     */
    private fun uploadFloatingBanner(eventName: String) {
        var activityContent = JSONObject()

        try {
            activityContent.put("activity_title", floatingBannerTextView.text)
        } catch (e: Exception) {
        }

        CJPayCommonParamsBuildUtils.onEvent(eventName, activityContent)
    }

    /**
     * True when the shared pay type info has a credit_pay sub type with at least one entry in
     * credit_pay_methods. adjustPortrait uses it to reserve room below the list.
     */
    private fun isHasCreditPayVoucherData(): Boolean {
        val subPayTypeInfoList =
            ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
        val creditPayData = subPayTypeInfoList.find { "credit_pay" == it.sub_pay_type }
        return creditPayData !== null && creditPayData.pay_type_data.credit_pay_methods.size != 0
    }

    /**
     * The text size is set before measuring, because measureText uses the paint's current size.
     * The left margin centres the text across the shorter screen side: with a short side of 1080px
     * and text 200px wide, the margin is (1080 - 200) / 2 = 440px. An empty string measures 0, so
     * the margin is half the short side.
     */
    private fun showLandscapeTimeView(leftTimeStr: String) {
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_cashdesk_text_black
            )
        )
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val textWidth = if (!TextUtils.isEmpty(leftTimeStr)) {
            mMiddleTitleView.paint.measureText(leftTimeStr)
        } else {
            0f
        }

        val screenActualWidth =
            if (CJPayBasicUtils.getScreenWidth(context) > CJPayBasicUtils.getScreenHeight(context)) {
                CJPayBasicUtils.getScreenHeight(context)
            } else {
                CJPayBasicUtils.getScreenWidth(context)
            }
        val leftOffset = (screenActualWidth - textWidth) / 2
        val middleTitleLp = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleTitleLp.setMargins(leftOffset.toInt(), 0, 0, 0)
        middleTitleLp.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        mMiddleTitleView.text = leftTimeStr
    }

    /**
     * Replaces the portrait title with outer pay info instead of the plain title text.
     */
    override fun setTitle(text: String) {
        showOuterPayInfo(text)
    }

    private fun showPortraitTimeView(leftTimeStr: String) {
        mDyMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_cashdesk_text_black
            )
        )
        mDyMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mDyMiddleTitleView.setText(leftTimeStr)
    }

    /**
     * Puts the info on a single line, ellipsized at the end, within 52dp side margins. It then
     * moves the amount block down to 58dp, presumably to make room for the title. Finally it calls
     * setPayValue with a darker default colour, which applies only when the theme gives no
     * amount_color.
     */
    private fun showOuterPayInfo(info: String) {
        val titleLp = mDyMiddleTitleView.layoutParams as? RelativeLayout.LayoutParams
        titleLp?.setMargins(
            CJPayBasicUtils.dipToPX(context, 52f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 52f),
            0
        )
        mDyMiddleTitleView.setSingleLine()
        mDyMiddleTitleView.ellipsize = TextUtils.TruncateAt.END
        mDyMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_cashdesk_text_black
            )
        )
        mDyMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mDyMiddleTitleView.setText(info)
        val amountLp = mPayAmountLayout.layoutParams as? RelativeLayout.LayoutParams
        amountLp?.topMargin = CJPayBasicUtils.dipToPX(context, 58f)
        setPayValue("#161823")
    }

    /**
     * mBackView is hidden here, so the landscape back icon does not sit on top of the loading
     * title bar. hideLoading and setBackVisible show it again later.
     */
    private fun showTitleBar() {
        mTtitleBarLayout.visibility = View.VISIBLE
        mTitleDivider.visibility = View.VISIBLE
        mBackView.visibility = View.GONE
        mTtitleBarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_white))
    }

    private fun hideTitleBar() {
        mTtitleBarLayout.visibility = View.GONE
        mTitleDivider.visibility = View.GONE
        mTtitleBarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_trans))
    }

    /**
     * Clears the left margin and gravity that showLandscapeTimeView may have set, so the title is
     * centred again. A non-empty host title wins over the branded default.
     */
    override fun setTitleData() {
        // 标题
        val middleTitleLp = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleTitleLp.setMargins(0, 0, 0, 0)
        middleTitleLp.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_black_34
            )
        )
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text =
                CJPayBrandPromotionUtils.getMiddleTitle(context.resources.getString(R.string.cj_pay_payment))
        }
        // 标题结束
    }

    /**
     * The theme's amount_color colours both the value and the unit. If it is empty or fails to
     * parse, the default colour string is used instead. The DIN typeface is applied only to the
     * unit view, and only when it can be loaded.
     */
    private fun setPayValue(default: String = "#ff2200") {
        if (checkoutResponseBean == null) {
            return
        }
        checkoutResponseBean?.let {
            try {
                if (!TextUtils.isEmpty(it.data.cashdesk_show_conf.theme.amount_color)) {
                    mPayValueView.setTextColor(Color.parseColor(it.data.cashdesk_show_conf.theme.amount_color))
                    mPayUnitView.setTextColor(Color.parseColor(it.data.cashdesk_show_conf.theme.amount_color))
                } else {
                    mPayValueView.setTextColor(Color.parseColor(default))
                    mPayUnitView.setTextColor(Color.parseColor(default))
                }
            } catch (exception: Exception) {
                mPayValueView.setTextColor(Color.parseColor(default))
                mPayUnitView.setTextColor(Color.parseColor(default))
            }
        }
        val dinTypeface: Typeface? = CJPayFontUtils.getDinFontTypeface(context)
        if (dinTypeface != null) {
            mPayUnitView.typeface = dinTypeface
        }
        // When a discounted price applies, isChangePayPrice has already written the reduced value.
        // The method returns early, leaving the value's visibility as it was.
        if (isChangePayPrice()) {
            return
        }
        // A missing trade_info, or an amount of zero or less, hides both the value and the unit
        // instead of showing a zero price.
        if (checkoutResponseBean == null || checkoutResponseBean?.data?.trade_info == null || (checkoutResponseBean?.data?.trade_info?.amount ?: 0) <= 0) {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        } else {
            mPayValueView.text =
                CJPayBasicUtils.getValueStr(checkoutResponseBean?.data?.trade_info?.amount ?: 0)
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        }
    }

    /**
     * Applies the reduced price only when the server enables discount display and the selected
     * method in ShareData has a positive fixed voucher amount. It returns true once the text has
     * been changed.
     */
    private fun isChangePayPrice(): Boolean {
        val bean =  checkoutResponseBean
        if (bean != null && bean.data.cashdesk_show_conf.is_show_discount_price) {
            val paymentMethodInfo = ShareData.getSelectPaymentMethodInfo()
            if (paymentMethodInfo != null && paymentMethodInfo.voucher_info.order_sub_fixed_voucher_amount > 0) {
                changePayPrice(
                    bean.data.trade_info.amount,
                    paymentMethodInfo.voucher_info.order_sub_fixed_voucher_amount
                )
                return true
            }
        }
        return false
    }

    private fun changePayPrice(amount: Long, amountSub: Long) {
        // The result never drops below 1. For example, an amount of 100 with a voucher of 150
        // shows getValueStr(1), and an amount of 500 with a voucher of 120 shows getValueStr(380).
        val newAmount: Long = Math.max(amount - amountSub, 1)
        mPayValueView.text = CJPayBasicUtils.getValueStr(newAmount)
    }

    /**
     * Hidden when there is no bean or the trade name is empty. Otherwise the width is capped at
     * the smaller screen side minus 32dp, or at the screen width minus 32dp when the minimum size
     * comes back as 0 or less.
     */
    private fun setProductName() {
        if (checkoutResponseBean == null || TextUtils.isEmpty(checkoutResponseBean?.data?.trade_info?.trade_name)) {
            mProductNameView.visibility = View.GONE
        } else {
            CJPayBasicUtils.getScreenMinimumSize(context).let {
                if (it > 0) {
                    mProductNameView.maxWidth =
                        it - CJPayBasicUtils.dipToPX(context, 32f)
                } else {
                    mProductNameView.maxWidth =
                        CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                            context,
                            32f
                        )
                }
            }
            mProductNameView.text = checkoutResponseBean?.data?.trade_info?.trade_name

            // Uses trade_name_color from the theme when it is present. Both an empty value and a
            // parse failure fall back to the fixed grey string.
            try {
                if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.trade_name_color)) {
                    mProductNameView.setTextColor(Color.parseColor(checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.trade_name_color))
                } else {
                    mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
                }
            } catch (exception: Exception) {
                mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
            }
            mProductNameView.visibility = View.VISIBLE
        }
    }

    override fun updateData() {}

    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {}

    /**
     * Does nothing until both a context and a bean exist. Passing true empties the button text.
     * Passing false picks the label: a server confirm_btn_desc comes first, then the add-card
     * string for addcard, then the one-step string when identity_verify_way is 3, and otherwise
     * the generic confirm string.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        if (context == null || checkoutResponseBean == null) {
            return
        }

        if (enable) {
            this.mPayConfirmView.text = ""
        } else {
            var payDesc: CharSequence
            if (TextUtils.isEmpty(checkoutResponseBean?.data?.cashdesk_show_conf?.confirm_btn_desc)) {
                payDesc = if ("addcard" == paymentMethodInfo?.paymentType) {
                    context.resources.getString(R.string.cj_pay_add_bank_card_pay)
                } else if ("3" == paymentMethodInfo?.identity_verify_way.toString()) {
                    context.resources.getString(R.string.cj_pay_one_step_pay)
                } else {
                    context.resources.getString(R.string.cj_pay_confirm)
                }
            } else {
                payDesc = checkoutResponseBean!!.data.cashdesk_show_conf?.confirm_btn_desc!!
            }
            this.mPayConfirmView.text = payDesc
        }
    }

    /**
     * Any non-empty payment type other than wx or alipay counts as selected. A missing or empty
     * type returns false.
     */
    override fun isDyPaySelected(): Boolean {
        val paymentType = paymentMethodInfo?.paymentType
        return if (paymentType.isNullOrEmpty()) {
            false
        } else (paymentType == "wx" || paymentType == "alipay") == false
    }

    /**
     * 适配竖屏、横屏UI
     */
    private fun adjustPaymentConfirmShowParams(newConfig: Configuration?) {
        // The shorter screen side is used as the dialog width in both orientations.
        // getScreenMinimumSize is preferred, and the smaller of width and height is used only when
        // it returns 0 or less.
        val screenActualWidth = if (CJPayBasicUtils.getScreenMinimumSize(context) > 0) {
            CJPayBasicUtils.getScreenMinimumSize(context)
        } else if (CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(
                context
            )
        ) {
            CJPayBasicUtils.getScreenWidth(context)
        } else {
            CJPayBasicUtils.getScreenHeight(context)
        }
        val rootLayoutParams =
            mPaymentConfirmDialogTwoRootView.layoutParams as RelativeLayout.LayoutParams
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, context)) {
            adjustToLandscape(screenActualWidth, rootLayoutParams)
        } else {
            adjustPortrait(screenActualWidth, rootLayoutParams)
        }
    }

    /**
     * Portrait shows the douyin back icon and title, hides the loading title bar, and builds a
     * full-width sheet 470dp tall with a 50dp title bar and a 65sp amount block.
     */
    private fun adjustPortrait(
        screenActualWidth: Int,
        layoutParams: RelativeLayout.LayoutParams
    ) {
        mDyBackView.visibility = View.VISIBLE
        hideTitleBar()
        mDyMiddleTitleView.visibility = View.VISIBLE
        //背景
        layoutParams.width = screenActualWidth
        layoutParams.height = CJPayBasicUtils.dipToPX(context, 470f)
        layoutParams.setMargins(0, 0, 0, 0)
        //标题栏
        (mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view).layoutParams as RelativeLayout.LayoutParams).height =
            CJPayBasicUtils.dipToPX(context, 50f)
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility =
            View.GONE
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title).visibility =
            View.VISIBLE
        mPaymentConfirmDialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title)
            .setTextColor(context.resources.getColor(R.color.cj_pay_color_black_64))
        //金额

        (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams).height =
            CJPayBasicUtils.sp2px(
                context,
                65f
            )
        mPayAmountLayout.setPadding(0, 0, 0, 0)
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)

        mPayUnitView.setPadding(0, 0, CJPayBasicUtils.dipToPX(context, 2f), CJPayBasicUtils.dipToPX(context, 4f))
        (mPayValueView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
        //分割线
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider).visibility =
            View.VISIBLE
        //列表
        val recyclerLayoutParams = mRecyclerView.layoutParams as RelativeLayout.LayoutParams
        val creditPayDataVoucherData =
            ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner?.voucher_text

        // The list's bottom margin is 60dp when credit pay data exists and 76dp otherwise, so the
        // list ends above the confirm area.
        if (isHasCreditPayVoucherData()) {
            recyclerLayoutParams.setMargins(
                0,
                0,
                0,
                CJPayBasicUtils.dipToPX(context, 60f)
            )
        } else {
            recyclerLayoutParams.setMargins(
                0,
                0,
                0,
                CJPayBasicUtils.dipToPX(context, 76f)
            )
        }


        //确认支付
        val confirmLayoutParams = mConfirmLayout.layoutParams as RelativeLayout.LayoutParams
        // When a floating voucher or credit pay data exists, the confirm area drops its 16dp top
        // margin, keeping the sides and bottom at 16dp.
        if (!creditPayDataVoucherData.isNullOrEmpty() || isHasCreditPayVoucherData()) {
            confirmLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            confirmLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        }
        (mPayConfirmView.layoutParams as FrameLayout.LayoutParams).height =
            CJPayBasicUtils.dipToPX(context, 44f)
        // The tag records which layout was applied: 0 here for portrait and 1 in
        // adjustToLandscape.
        mPaymentConfirmDialogTwoRootView.tag = 0
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(
            R.drawable.cj_pay_integrated_bg_dialog_two_half_corner
        )
        mProductNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mMiddleDivider.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_divider))
        val mMiddleDividerLayoutParams =
            mMiddleDivider.layoutParams as RelativeLayout.LayoutParams
        mMiddleDividerLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 9F)
        )


        mDyBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_ies_2_left_close)
    }

    /**
     * Landscape sizes the dialog from the short screen side minus the status bar. For example, at
     * density 1 with a short side of 400px and a 24px status bar, the remainder is 376, which is
     * at least 329+8+8=345. The dialog height is then 360 and the amount block is 360-185-48=127.
     * With a short side of 360 the remainder is 336, so the height becomes 320 and the amount
     * block is fixed at 96.
     */
    private fun adjustToLandscape(
        screenActualWidth: Int,
        layoutParams: RelativeLayout.LayoutParams
    ) {

        mTtitleBarLayout.visibility = View.VISIBLE
        mDyBackView.visibility = View.GONE
        mDyMiddleTitleView.visibility = View.GONE

        val landHeightRemain =
            screenActualWidth - CJPayBasicUtils.getStatusBarHeight(context)

        if (landHeightRemain <
            CJPayBasicUtils.dipToPX(context, 329f)
            + CJPayBasicUtils.dipToPX(context, 8f)
            + CJPayBasicUtils.dipToPX(context, 8f)
        ) {
            layoutParams.width = screenActualWidth
            layoutParams.height =
                landHeightRemain - CJPayBasicUtils.dipToPX(context, 8f) - CJPayBasicUtils.dipToPX(
                    context,
                    8f
                )
            (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams).height =
                CJPayBasicUtils.dipToPX(context, 96f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        } else {
            layoutParams.width = screenActualWidth
            layoutParams.height =
                landHeightRemain - CJPayBasicUtils.dipToPX(context, 8f) - CJPayBasicUtils.dipToPX(
                    context,
                    8f
                )
            (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams).height =
                layoutParams.height - CJPayBasicUtils.dipToPX(
                    context,
                    185f
                ) - CJPayBasicUtils.dipToPX(context, 48f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        }

        // The 8dp right and bottom margins match the two 8dp gaps subtracted from the height
        // above.
        layoutParams.setMargins(
            0, 0,
            CJPayBasicUtils.dipToPX(context, 8f), CJPayBasicUtils.dipToPX(context, 8f)
        )

        //标题栏
        mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view).apply {
            (this.layoutParams as RelativeLayout.LayoutParams).height =
                CJPayBasicUtils.dipToPX(context, 48f)
        }

        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility =
            View.GONE
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title).visibility =
            View.VISIBLE
        mPaymentConfirmDialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title)
            .setTextColor(context.resources.getColor(R.color.cj_pay_color_black_64))

        //金额
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        mPayUnitView.setPadding(0, 0, CJPayBasicUtils.dipToPX(context, 2f), 0)
        mPaymentConfirmDialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_money_value_layout).gravity =
            Gravity.CENTER_HORIZONTAL

        //分割线
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider).visibility =
            View.VISIBLE

        //列表
        val recyclerLayoutParams = mRecyclerView.layoutParams as RelativeLayout.LayoutParams
        recyclerLayoutParams.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 72f))

        //确认支付
        val confirmLayoutParams = mConfirmLayout.layoutParams as RelativeLayout.LayoutParams
        confirmLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 22f), 0,
            CJPayBasicUtils.dipToPX(context, 22f), CJPayBasicUtils.dipToPX(context, 16f)
        )
        // The tag marks the landscape layout, in contrast to the 0 set by adjustPortrait.
        mPaymentConfirmDialogTwoRootView.tag = 1
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two)
    }

    /**
     * Returns the index of the first bytepay in sorted_ptcodes, or -1 when the list is null or has
     * no bytepay. scrollToPos compares this index against 1.
     */
    private fun creditPayShowPos(): Int {
        checkoutResponseBean?.data?.sorted_ptcodes?.let {
            it.forEachIndexed { index, s ->
                if (s == "bytepay") {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * Enabled only when there is a context, at least one entry is checked, a selected method
     * exists in the base wrapper, and that method's status is the string "1".
     */
    override fun isPayConfirmEnable(paymentMethods: List<PaymentMethodInfo>): Boolean {
        if (context == null) {
            return false
        }
        if (paymentMethods.none { it.isChecked }) {
            return false
        }
        if (paymentMethodInfo == null) {
            return false
        }
        return paymentMethodInfo?.status == "1"


    }

    public override fun initDefaultSelectMethodInfo(
        paymentMethods: ArrayList<PaymentMethodInfo>?,
        shareData: ShareData?
    ) {
        // The last checked entry wins, because the loop does not stop at the first match. An entry
        // with sub methods contributes its first sub method rather than itself.
        var paymentMethodInfo: PaymentMethodInfo? = null
        paymentMethods?.forEach {
            if (it.isChecked) {
                paymentMethodInfo = if (it.subMethodInfo.isEmpty()) {
                    it
                } else {
                    it.subMethodInfo[0]
                }
            }
        }

        // With no checked entry nothing is stored and the price display is left unchanged.
        // Otherwise both ShareData fields and the static ShareData get the same object before the
        // original price is recalculated.
        if (paymentMethodInfo != null) {
            shareData?.selectPaymentMethodInfo = paymentMethodInfo
            shareData?.selectDetailMethodInfo = paymentMethodInfo
            ShareData.setCJPayPaymentMethodInfo(paymentMethodInfo)
            handleOriginalPrice(paymentMethodInfo)
        }
    }

    override fun getConfirmPayList(checkoutResponseBean: CounterResponseBean?): ArrayList<PaymentMethodInfo> {
        var paytypeList = ArrayList<PaymentMethodInfo>()
        // A null bean or an empty paytype_items list gives an empty list, not null.
        if (checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) return paytypeList

        var defaultPtcode = checkoutResponseBean.data.default_ptcode
        // An empty default_ptcode is replaced by the ptcode of the first item with status 1. If no
        // item is enabled it stays empty, so no entry is checked automatically later.
        if (defaultPtcode == "") {
            val firstEnabledItem = checkoutResponseBean.data.paytype_items.firstOrNull { it.status == 1 }
            defaultPtcode = if (firstEnabledItem == null) "" else firstEnabledItem.ptcode
        }

        val payTypeSubList = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list

        // True only when the default is bytepay and the first shared sub pay type is credit_pay.
        val hasSubPayCreditPay = payTypeSubList.isNotEmpty()
                && defaultPtcode == "bytepay" && "credit_pay" == payTypeSubList[0].sub_pay_type

        // The check reduces to !hasSubPayCreditPay. In every other case the first credit pay
        // method marked choose is cleared, so credit pay is not preselected unless bytepay with
        // credit pay first is the default.
        if (defaultPtcode == "" || defaultPtcode != "bytepay" || !hasSubPayCreditPay) {
            val subPayTypeInfoList = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            val payTypeData = subPayTypeInfoList.firstOrNull {
                it.sub_pay_type == "credit_pay"
            }

            if (payTypeData?.pay_type_data?.credit_pay_methods?.firstOrNull { it.choose } != null) {
                payTypeData.pay_type_data.credit_pay_methods
                    .firstOrNull { it.choose }?.choose = false
            }
        }

        for (i in checkoutResponseBean.data.paytype_items) {
            // Items with a null ptcode are skipped, and ptcodes not listed below add nothing.
            when (i.ptcode ?: continue) {
                "bytepay" -> {
                    // When balance and quick pay are excluded for this context, the whole bytepay
                    // entry and its sub methods are left out.
                    if (CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)) {
                        continue
                    }
                    val paymentMethodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(i, defaultPtcode);
                    paytypeList.add(paymentMethodInfo)

                    val byteSubMethodList = ArrayList<PaymentMethodInfo>()

                    // Replaces the item's pay type data with the shared ShareData copy before its
                    // sub types are read.
                    i.paytype_item = ShareData.getCJPayPayTypeItemInfo()

                    val subList = i.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                    if (subList.isNotEmpty()) {
                        // Only the first sub pay type is turned into a sub method. A type not
                        // matched by the cases below leaves the bytepay entry without sub methods.
                        val payType = i.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list[0]

                        if (payType != null) {
                            when (payType.sub_pay_type) {
                                "bank_card" -> {
                                    byteSubMethodList.add(
                                        CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(
                                            payType,
                                            false
                                        )
                                    )
                                }
                                "income" -> {
                                    byteSubMethodList.add(
                                        CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(
                                            payType,
                                            false
                                        )
                                    )
                                }
                                "credit_pay" -> {
                                    byteSubMethodList.add(
                                        CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(
                                            payType,
                                            false
                                        )
                                    )
                                }
                                "balance" -> {
                                    byteSubMethodList.add(
                                        CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(
                                            payType,
                                            false
                                        )
                                    )
                                }
                                "new_bank_card" -> {
                                    byteSubMethodList.add(
                                        CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(
                                            payType,
                                            false
                                        )
                                    )
                                }
                            }
                        }
                    }

                    paymentMethodInfo.subMethodInfo.addAll(byteSubMethodList);
                }
                "cmb_net" -> paytypeList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForCMB(
                        i,
                        defaultPtcode
                    )
                )
                "wx" -> paytypeList.add(CJPayPaymentMethodUtils.createPaymentMethodForWx(i, defaultPtcode))
                "alipay" -> paytypeList.add(CJPayPaymentMethodUtils.createPaymentMethodForAli(i, defaultPtcode))
                "qrcode" -> paytypeList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForQrCode(
                        i,
                        defaultPtcode
                    )
                )
            }
        }

        // 按 sorted_ptcodes 的顺序排列支付方式
        if (checkoutResponseBean.data.sorted_ptcodes.size > 0) {
            // Entries are appended in sorted_ptcodes order. Any entry whose paymentType matches no
            // code is dropped, and a code listed twice adds its entries twice.
            val sortedPayTypeList = ArrayList<PaymentMethodInfo>()
            for (payMethod in checkoutResponseBean.data.sorted_ptcodes) {
                for (res in paytypeList) {
                    if (payMethod == res.paymentType) {
                        sortedPayTypeList.add(res)
                    }
                }
            }
            paytypeList = sortedPayTypeList
        }
        // 判断是否默认选中第一项
        if (paytypeList.size > 0) {
            // Applies only when nothing was checked by the factories and a default code exists.
            // The first entry after sorting is then checked.
            if (paytypeList.none { it.isChecked }) {
                if (!TextUtils.isEmpty(defaultPtcode)) {
                    paytypeList[0].isChecked = true
                }
            }
        }

        // 支付方式个数超过展示上限时，在上限位置插入"更多支付方式"项
        if (CJPayPaymentMethodUtils.isNeedCollapseCashDesk() && ShareData.checkoutResponseBean.payItemsShowNum < paytypeList.size) {
            // Inserted at index payItemsShowNum. For example, with 5 entries and a show number of
            // 3, the more-methods item becomes index 3 and the last two entries move after it.
            // This reads the static ShareData bean, not the parameter.
            paytypeList.add(
                ShareData.checkoutResponseBean.payItemsShowNum,
                CJPayPaymentMethodUtils.createPaymentMethodForMoreMethod(context)
            )
        }

        return paytypeList
    }

    /**
     * Rebuilds the list around an existing selection. The default is fixed to bytepay, and the
     * bytepay entry gets shareData's selectDetailMethodInfo as its only sub method. Credit pay
     * flags are not touched and no more-methods item is added.
     */
    override fun getBindSelectMethodInfoList(
        context: Context?, checkoutResponseBean: CounterResponseBean?,
        shareData: ShareData?, lastSubPayList: ArrayList<PaymentMethodInfo>?
    ): ArrayList<PaymentMethodInfo> {

        val paytypeList = ArrayList<PaymentMethodInfo>()

        if (shareData == null || checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) return paytypeList

        // Because this is never empty, the first entry after sorting is always checked when no
        // factory checked one.
        val defaultPtcode: String = "bytepay"

        for (i in checkoutResponseBean.data.paytype_items) {
            when (i.ptcode ?: continue) {
                "bytepay" -> {
                    if (CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)) {
                        continue
                    }
                    val paymentMethodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(i, defaultPtcode);
                    paytypeList.add(paymentMethodInfo)

                    paymentMethodInfo.subMethodInfo.add(shareData.selectDetailMethodInfo)
                }
                "cmb_net" -> paytypeList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForCMB(
                        i,
                        defaultPtcode
                    )
                )
                "wx" -> paytypeList.add(CJPayPaymentMethodUtils.createPaymentMethodForWx(i, defaultPtcode))
                "alipay" -> paytypeList.add(CJPayPaymentMethodUtils.createPaymentMethodForAli(i, defaultPtcode))
                "qrcode" -> paytypeList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForQrCode(
                        i,
                        defaultPtcode
                    )
                )
            }
        }

        // Kept in a separate variable so the sorted list can replace the unsorted one while
        // paytypeList itself stays unchanged.
        var resultList = paytypeList
        // 按 sorted_ptcodes 的顺序排列支付方式
        if (checkoutResponseBean.data.sorted_ptcodes.size > 0) {
            val sortedPayTypeList = ArrayList<PaymentMethodInfo>()
            for (payMethod in checkoutResponseBean.data.sorted_ptcodes) {
                for (res in paytypeList) {
                    if (payMethod == res.paymentType) {
                        sortedPayTypeList.add(res)
                    }
                }
            }
            resultList = sortedPayTypeList
        }
        // 判断是否默认选中第一项
        if (resultList.size > 0) {
            if (resultList.none { it.isChecked }) {
                if (!TextUtils.isEmpty(defaultPtcode)) {
                    resultList[0].isChecked = true
                }
            }
        }

        return resultList
    }

    /**
     * Unchecks every top-level entry, then checks the one equal to info or containing info among
     * its sub methods. Equality goes through equals on PaymentMethodInfo. The price is updated
     * before the adapter is told to redraw.
     */
    override fun refreshSelect(
        paymentMethods: ArrayList<PaymentMethodInfo>,
        info: PaymentMethodInfo,
        adapter: CJPayConfirmAdapter?
    ) {
        paymentMethods.forEach {
            it.isChecked = false
            if (it == info) {
                it.isChecked = true
            }
            it.subMethodInfo.forEach { sub ->
                if (sub == info) {
                    it.isChecked = true
                }
            }
        }
        handleOriginalPrice(info)
        adapter?.dataChangedNotify(paymentMethods)
    }

    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        // Returns an empty string for a null method or a missing front_bank_code.
        return methodInfo?.front_bank_code ?: ""
    }

    /**
     * Reads the static ShareData bean rather than the wrapper's own field, and returns early when
     * it is null.
     */
    private fun handleOriginalPrice(paymentMethodInfo: PaymentMethodInfo?) {
        val bean = ShareData.checkoutResponseBean
        if (bean == null) {
            return
        }
        var needShowOriginalPrice = false

        if (bean.data.cashdesk_show_conf.is_show_discount_price &&
            paymentMethodInfo != null &&
            paymentMethodInfo.voucher_info.order_sub_fixed_voucher_amount > 0
        ) {
            needShowOriginalPrice = true
            changePayPrice(
                bean.data.trade_info.amount,
                paymentMethodInfo.voucher_info.order_sub_fixed_voucher_amount
            )
        }

        // The original amount is shown with a yuan sign and strikethrough next to its tip. Both
        // take trade_name_color when the theme sets one.
        if (needShowOriginalPrice) {
            mOriginalPrice.text = "¥" + CJPayBasicUtils.getValueStr(bean.data.trade_info.amount)
            mOriginalPrice.visibility = View.VISIBLE
            mOriginalPriceTip.visibility = View.VISIBLE
            mOriginalPrice.paintFlags = mOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (!TextUtils.isEmpty(bean.data.cashdesk_show_conf.theme.trade_name_color)) {
                mOriginalPrice.setTextColor(Color.parseColor(bean.data.cashdesk_show_conf.theme.trade_name_color))
                mOriginalPriceTip.setTextColor(Color.parseColor(bean.data.cashdesk_show_conf.theme.trade_name_color))
            }
        } else {
            // Without a discount, the value text is reset to the full amount, undoing any earlier
            // changePayPrice call.
            mOriginalPriceTip.visibility = View.GONE
            mOriginalPrice.visibility = View.GONE
            mPayValueView.text = CJPayBasicUtils.getValueStr(bean.data.trade_info.amount)
        }
    }

    /**
     * The banner is used only when the shared floating banner has voucher text and the bytepay
     * item has status 1. Otherwise it stays hidden and hasFloatingVoucher stays false, so
     * refreshFloatingBanner keeps it hidden too.
     */
    private fun initFloatBannerData() {
        val creditPayFloatData = ShareData.getCJPayPayTypeItemInfo()
            ?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner
        val creditPayDataVoucherData = creditPayFloatData?.voucher_text
        var hasCreditPayData = checkoutResponseBean?.data?.paytype_items?.firstOrNull {
            it.ptcode == "bytepay"
        }?.status == 1


        if (creditPayDataVoucherData.isNullOrEmpty() || !hasCreditPayData) {
            floatingBannerLayout.visibility = View.GONE
        } else {
            this.hasFloatingVoucher = true
            ShareData.getCJPayPayTypeItemInfo()
                ?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner.let {
                    it?.let { payFloat ->
                        var activityText = context.resources.getString(
                            R.string.cj_pay_floating_banner_text,
                            payFloat.banner_text, payFloat.voucher_text
                        )
                        floatingBannerTextView.text =
                            getSpannableText(activityText, payFloat.banner_text, payFloat.voucher_text)
                        floatingBannerButton.text = payFloat.btn_text
                    }
                }

            // Uses the same fallback as getConfirmPayList: an empty default becomes the first
            // enabled ptcode, or an empty string.
            var defaultTypeCode = checkoutResponseBean?.data?.default_ptcode
            if (defaultTypeCode.isNullOrEmpty()) {
                defaultTypeCode = checkoutResponseBean?.data?.paytype_items?.firstOrNull { it.status == 1 }?.ptcode ?: ""
            }
            // 首次 选择DY pay 不显示 浮条
            if (defaultTypeCode == "bytepay") {
                // A bytepay default starts with lastPayMethod 1 and the banner hidden. Any other
                // default, including an empty one, starts with 0, shows the banner and logs the
                // show event once here.
                this.lastPayMethod = 1
                floatingBannerLayout.visibility = View.GONE
            } else {
                this.lastPayMethod = 0
                floatingBannerLayout.visibility = View.VISIBLE
                uploadFloatingBanner("wallet_cashier_suspension_show")
            }
        }
    }
}
