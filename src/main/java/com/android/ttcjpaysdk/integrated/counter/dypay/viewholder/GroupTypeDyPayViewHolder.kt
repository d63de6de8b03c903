/*
 * Binds one payment-method row that carries a nested secondary method, through the overridden
 * doExtra hook, which runs a fixed sequence of setup steps over the row's views. The first entry
 * of info.subMethodInfo chooses the sub-row: a credit sub-row delegated to
 * CreditPayTypeBaseViewHolder, or a card sub-row with voucher label, subtitle, guide text and a
 * configurable banner. Banner, guide, red-dot and voucher settings come from the static ShareData
 * pay-type info, which is dereferenced with !! and so must be populated before binding. Clicks go
 * through debouncing listeners to the adapter listeners inherited from the base holder, and one
 * banner click sets isHideBanner so later rebinds keep the banner hidden.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import org.json.JSONArray

class GroupTypeDyPayViewHolder(itemView: View) : GroupTypeDyPayBaseViewHolder(itemView) {

    /**
     * Outer row of the entry; both sub-row paths give it a click listener that selects the sub
     * method, not the row's own info.
     */
    private val dyPayLayout = itemView.findViewById<LinearLayout>(R.id.cj_pay_douyin_pay_layout)
    private val checkboxView = itemView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)
    private val moreTextView = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_more)
    private val moreArrowImageView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)
    private val subPayTitle = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_title)
    private val subPayMarkRight = itemView.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_right)
    private val subPayMarkBottom = itemView.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_bottom)
    private val subPaySubTitle = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_sub_title)
    private val subPaySubTitleIcon = itemView.findViewById<ImageView>(R.id.cj_pay_item_douyin_subpay_sub_title_icon)
    /**
     * Set to true only by the sub-pay-list banner click, and nothing in this class resets it, so
     * once set, setHomeBanner hides the banner on every later bind of this holder.
     */
    private var isHideBanner: Boolean = false
    private val bannerArrow = itemView.findViewById<ImageView>(R.id.cj_pay_bg_home_banner_arrow)
    private val bannerLayout = itemView.findViewById<LinearLayout>(R.id.cj_pay_home_bannder_layout)
    private val bannerTextView = itemView.findViewById<TextView>(R.id.cj_pay_home_bannder_tv)
    private val bannerButton = itemView.findViewById<TextView>(R.id.cj_pay_home_bannder_button)
    private val wxBankCardButton = itemView.findViewById<FrameLayout>(R.id.cj_pay_wx_bankcard_frameLayout)
    private val wxBankCardTextView = itemView.findViewById<TextView>(R.id.cj_pay_wx_bankcard_tv)
    private val wxBankCardLoading = itemView.findViewById<ProgressBar>(R.id.cj_pay_wx_bankcard_loading)
    /**
     * Nested holder for the credit sub-row; it is shown only on the "creditpay" path and hidden
     * with isShow(false) on the card path.
     */
    private val creditSubPayViewHolder =
        CreditPayTypeBaseViewHolder(itemView.findViewById(R.id.cj_pay_item_credit_pay_subpay_layout))
    /**
     * First voucher tag beside the row title; dyPayTicketTagText is the second one, and
     * solveExtraTicketInfo sizes both against the same width budget.
     */
    private val dyPayVoucherTagText: TextView = itemView.findViewById(R.id.cj_pay_dy_pay_title_voucher_tag_text)
    private val subPayMethodRightArrow = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)
    private val subPayMethodLoadingView = itemView.findViewById<ProgressBar>(R.id.cj_pay_payment_method_loading)
    private val dyPayTicketTagText: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_ticket_tag_text)
    private val dyPayTitle: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_title)
    private val subPayContainer = itemView.findViewById<FrameLayout>(R.id.cj_pay_item_douyin_subpay_container)

    /**
     * Order matters: the sub-row setup returns the chosen sub method that solveExtraTicketInfo
     * needs, and solveHideCheckBox runs last so its visibility choice wins over anything set
     * earlier.
     */
    override fun doExtra(info: PaymentMethodInfo) {
        solveFakeBoldTextView()
        solveInitCheckedStatus(info)
        val subMethodInfo = solveExtraInitItemInfoMoreFunctionView(info)
        solveExtraTicketInfo(info, subMethodInfo)
        solveAddNewCardLoading()
        solveHideCheckBox()
    }

    private fun solveFakeBoldTextView() {
        CJPayFakeBoldUtils.fakeBold(subPayTitle)
    }

    private fun solveInitCheckedStatus(info: PaymentMethodInfo) {
        // Checkbox style is configured before isChecked is assigned, so the checked state is drawn
        // with the new style.
        checkboxView.setIESNewStyle(true)
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.isChecked = info.isChecked
    }

    /**
     * Returns the first sub method, or null when the list is empty or its first slot is null; in
     * the null case no sub-row setup runs and the sub-row views keep whatever state the previous
     * binding of this recycled holder left.
     */
    private fun solveExtraInitItemInfoMoreFunctionView(info: PaymentMethodInfo): PaymentMethodInfo? {
        var paymentMethodInfo: PaymentMethodInfo? = null
        if (info.subMethodInfo.isNotEmpty()) {
            paymentMethodInfo = info.subMethodInfo[0]
            if (paymentMethodInfo != null) {
                subPayTitle.text = paymentMethodInfo.title // 入口的第一个支付方式优先展示title
            }
        }

        // 根据不同支付方式设置不同样式
        if (paymentMethodInfo != null) {
            // Exact string match; every other paymentType, including "income", takes the card
            // path.
            if (paymentMethodInfo.paymentType == "creditpay") {
                initCreditSubPay(paymentMethodInfo)
            } else {
                initCardSubPay(paymentMethodInfo)
            }
        }
        return paymentMethodInfo
    }

    private fun initCreditSubPay(subMethodInfo: PaymentMethodInfo) {
        creditSubPayViewHolder?.apply {
            setClickAction(object : CreditPayVoucherViewHolder.VoucherClickAction {
                override fun onClick(paymentMethodInfo: PaymentMethodInfo, index: Int, count: Int) {
                    onDyPayConfirmAdapterListener?.onClickCreditPayVoucherItem(paymentMethodInfo)
                }
            })
            bindData(subMethodInfo)
            // Tapping the credit sub-row follows the same guide-action rule as the card sub-row,
            // via getSubClickListener.
            setSubClick(getSubClickListener(subMethodInfo))
            isShow(true)

            dyPayLayout.setOnClickListener(getClickListener(subMethodInfo))
            // The card sub-row is hidden while the shared container stays visible, so only the
            // credit sub-row appears inside the entry.
            subPayLayout?.visibility = View.GONE
            subPayContainer?.visibility = View.VISIBLE
        }
    }

    private fun initCardSubPay(subMethodInfo: PaymentMethodInfo) {
        // Both helpers are called before the height is chosen because they also set the visibility
        // of the label and subtitle views as a side effect.
        val showSubPayVoucher = showSubPayVoucher(subMethodInfo)
        val showSubTitle = showSubTitle(subMethodInfo)
        // 52 dp when the voucher label moved to the bottom line or an income subtitle is shown,
        // else 48 dp; the cast assumes the sub-row sits in a FrameLayout and throws otherwise,
        // including when subPayLayout is null.
        if (showSubPayVoucher || showSubTitle) {
            (subPayLayout?.layoutParams as FrameLayout.LayoutParams).height =
                CJPayBasicUtils.dipToPX(context, 52f)
        } else {
            (subPayLayout?.layoutParams as FrameLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 48f)
        }
        setHomeBanner(subMethodInfo)
        dyPayLayout.setOnClickListener(getClickListener(subMethodInfo))
        subPayLayout?.setOnClickListener(getSubClickListener(subMethodInfo))

        // Hides the credit sub-row in case this recycled holder last showed one.
        creditSubPayViewHolder?.isShow(false)
        subPayLayout?.visibility = View.VISIBLE
        subPayContainer?.visibility = View.VISIBLE
    }

    /**
     * Looks up bytepay_voucher_msg_map by the sub method's index as a string key, treats the value
     * as a JSON array string and returns element tagIndex; e.g. key "3" mapped to ["a","b"] with
     * tagIndex 1 gives "b". A missing key gives ""; bad JSON or an out-of-range tagIndex is caught
     * and also gives ""; a null link in the ShareData chain throws, because that lookup sits
     * outside the try.
     */
    private fun getVoucherText(index: Int, tagIndex: Int): String {
        val voucherText = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!
                .bytepay_voucher_msg_map!![index.toString()] ?: return ""

        return try {
            val text = JSONArray(voucherText).getString(tagIndex)
            if (text.isNotEmpty()) {
                text
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Fits up to two voucher tags beside the title. Budget = screen width - (title text width +
     * horizontal padding) - 120 dp; e.g. screen 1080 px at density 3 with a 200 px title and no
     * padding gives 1080 - 200 - 360 = 520 px. A first tag wider than 520 is cut to 520 with an
     * ellipsis and the second is hidden.
     */
    private fun solveExtraTicketInfo(info: PaymentMethodInfo, subMethodInfo: PaymentMethodInfo?) {
        // A null sub method yields null text, which TextUtils.isEmpty treats as empty, so the
        // first tag is hidden.
        val ticketText = subMethodInfo?.let { getVoucherText(it.index, 0) }

        // UNSPECIFIED specs make measure() report the tag's natural single-line width, not a width
        // bounded by its parent.
        val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        val screenWidth = CJPayBasicUtils.getScreenWidth(context)
        if (TextUtils.isEmpty(ticketText)) {
            dyPayVoucherTagText.visibility = View.GONE
        } else {
            dyPayVoucherTagText.visibility = View.VISIBLE
            dyPayVoucherTagText.text = ticketText
            CJPayUIStyleUtils.setHollowLabel(dyPayVoucherTagText, context, 5, 18f)
        }
        dyPayVoucherTagText.measure(measureSpecWidth, measureSpecHeight)
        val dyPayTitleRealTextWidth = screenWidth - (dyPayTitle.paint.measureText(info.title) + dyPayTitle.paddingLeft + dyPayTitle.paddingRight) - dip2px(120f, context)
        // If the first tag alone does not fit, it is cut to the available width with an ellipsis,
        // and the second tag is hidden before the method returns.
        if (dyPayVoucherTagText.measuredWidth > dyPayTitleRealTextWidth.toInt()) {
            dyPayVoucherTagText.ellipsize = TextUtils.TruncateAt.END
            dyPayVoucherTagText.width = dyPayTitleRealTextWidth.toInt()
            dyPayTicketTagText.visibility = View.GONE
            return
        }
        // The second tag is reached only when the first tag is absent or fits the budget.
        val secondTicketText = subMethodInfo?.let { getVoucherText(it.index, 1) }
        if (!TextUtils.isEmpty(secondTicketText)) {
            dyPayTicketTagText.visibility = View.VISIBLE
            dyPayTicketTagText.text = secondTicketText
            CJPayUIStyleUtils.setHollowLabel(dyPayTicketTagText, context, 5, 18f)
            dyPayTicketTagText.measure(measureSpecWidth, measureSpecHeight)
            var surplusWidth = dyPayTitleRealTextWidth
            if (!TextUtils.isEmpty(ticketText)) {
                // With a first tag present, the second gets what is left after it and an 8 dp gap;
                // e.g. 520 - 300 - 24 = 196 px at density 3. Without one, it gets the whole
                // budget.
                surplusWidth = dyPayTitleRealTextWidth - dyPayVoucherTagText.measuredWidth - dip2px(8f, context)
            }
            if (dyPayTicketTagText.measuredWidth > surplusWidth) {
                // 隐藏抖音
                if ((surplusWidth - dip2px(8f, context)) < dyPayTicketTagText.paint.measureText("抖音")) {
                    dyPayTicketTagText.visibility = View.GONE
                    return
                }

                // Otherwise the tag is pinned to the remaining width and ends with an ellipsis.
                dyPayTicketTagText.width = surplusWidth.toInt()
                dyPayTicketTagText.ellipsize = TextUtils.TruncateAt.END
            }
        } else {
            dyPayTicketTagText.visibility = View.GONE
        }
    }

    private fun solveAddNewCardLoading() {
        // Adapter-wide loading flag: while a new card is being added, the spinner takes the
        // arrow's place in the sub-row.
        if (CJPayConfirmAdapter.isDyPayAddNewCardLoading()) {
            subPayMethodRightArrow.visibility = View.GONE
            subPayMethodLoadingView.visibility = View.VISIBLE
        } else {
            subPayMethodRightArrow.visibility = View.VISIBLE
            subPayMethodLoadingView.visibility = View.GONE
        }
    }

    private fun solveHideCheckBox() {
        // Outer-pay sessions never show the selection checkbox on this row, whatever the checked
        // state.
        if (ShareData.isFromOuterPay) {
            checkboxView.visibility = View.GONE
        } else {
            checkboxView.visibility = View.VISIBLE
        }
    }

    // 根据入口的副标题是否有优惠文案返回是否显示
    private fun showSubTitle(info: PaymentMethodInfo): Boolean {
        // Only "income" sub methods can show a subtitle; the true result tells initCardSubPay to
        // use the taller 52 dp row.
        if (info.paymentType == "income") {
            if (!TextUtils.isEmpty(info.sub_title)) {
                subPaySubTitle.visibility = View.VISIBLE
                subPaySubTitle.text = info.sub_title
                // The info icon appears only when icon_tips has a non-empty title, and its click
                // forwards those tips to the adapter listener.
                if (!TextUtils.isEmpty(info.icon_tips.title)) {
                    subPaySubTitleIcon.visibility = View.VISIBLE
                    subPaySubTitleIcon.setOnClickListener(getClickIconTips(info.icon_tips))
                } else {
                    subPaySubTitleIcon.visibility = View.GONE
                }
                return true
            } else {
                subPaySubTitle.visibility = View.GONE
                subPaySubTitleIcon.visibility = View.GONE
                return false
            }
        } else {
            subPaySubTitle.visibility = View.GONE
            subPaySubTitleIcon.visibility = View.GONE
            return false
        }
    }

    private fun setHomeBanner(paymentMethodInfo: PaymentMethodInfo) {
        // The banner shows only when banner text is configured and isHideBanner is still false;
        // btn_action then picks the button style and click target. For an action other than the
        // three handled, the layout and text are shown but the button visibility and click
        // listener stay as a previous binding left them.
        if (!TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.banner_text) && !isHideBanner) {
            bannerLayout.visibility = View.VISIBLE
            // The banner arrow is set to GONE in both branches.
            bannerArrow.visibility = View.GONE

            bannerTextView.text = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.banner_text

            when (ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.btn_action) {
                "sub_pay_type_list" -> {
                    bannerButton.text = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.btn_text
                    wxBankCardButton.visibility = View.GONE
                    bannerButton.visibility = View.VISIBLE
                    bannerLayout.setOnClickListener(getSubPayTypeListClickListener(paymentMethodInfo))
                }
                "combine_pay" -> {
                    bannerButton.text = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.btn_text
                    wxBankCardButton.visibility = View.GONE
                    bannerButton.visibility = View.VISIBLE
                    bannerLayout.setOnClickListener(getHomeBannerClickListener())
                }
                "bindcard" -> {
                    // An empty or null button text falls back to a fixed default label, and an
                    // empty or null theme_color to a fixed default colour; a non-empty but
                    // unparsable colour makes Color.parseColor throw, and nothing here catches it.
                    wxBankCardTextView.text = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.btn_text?.ifEmpty { null } ?: "去绑卡"
                    val color = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.theme_color?.ifEmpty { null } ?: "#fe2c55"
                    wxBankCardTextView.setTextColor(Color.parseColor(color))
                    bannerTextView.setTextColor(Color.parseColor(color))
                    bannerButton.visibility = View.GONE
                    wxBankCardButton.visibility = View.VISIBLE
                    bannerLayout.setOnClickListener(getWxBankCardBannerClickListener(paymentMethodInfo))
                    // While the adapter reports a bank-card request in progress, the text is
                    // INVISIBLE rather than GONE, so the button keeps its size while the spinner
                    // shows.
                    if (CJPayConfirmAdapter.isWxBankCardLoading()) {
                        wxBankCardTextView.visibility = View.INVISIBLE
                        wxBankCardLoading.visibility = View.VISIBLE
                    } else {
                        wxBankCardTextView.visibility = View.VISIBLE
                        wxBankCardLoading.visibility = View.GONE
                    }
                }
            }
        } else {
            bannerLayout.visibility = View.GONE
            bannerArrow.visibility = View.GONE
        }
    }

    /**
     * Applies the entry's guide text, arrow icon and optional red dot, then places the voucher
     * label; returns true only when the label went to the bottom line. voucher_info must be
     * non-null or the !! throws.
     */
    private fun showSubPayVoucher(subMethodInfo: PaymentMethodInfo): Boolean {
        // Voucher标签
        val douZhuanVoucher = subMethodInfo.voucher_info!!.vouchers_label
        val guideTextLabel = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_guide_text
        val showDot = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_red_dot
        // 入口配置了更多文案
        if (!TextUtils.isEmpty(guideTextLabel)) {
            // An empty guide text leaves moreTextView with its previous text.
            moreTextView.text = guideTextLabel
        }

        moreArrowImageView.setImageResource(R.drawable.cj_pay_icon_stype_right_arrow_new_dypay_support_settings)
        // 入口配置了小红点
        if (showDot) {
            val themeInfo = CJPayThemeManager.getInstance().getThemeInfo()
            // Red dot colour comes from the theme's checkbox background, falling back to the fixed
            // default when the theme, its checkbox info or the colour is missing or empty, or when
            // the colour fails to parse.
            val bgColor = themeInfo?.let {
                themeInfo.checkBoxInfo?.bgColor?.ifEmpty { null } ?: "#FE2C55"
            } ?: "#FE2C55"
            try {
                moreArrowImageView.setBackgroundColor(Color.parseColor(bgColor))
            } catch (e: Exception) {
                moreArrowImageView.setBackgroundColor(Color.parseColor("#FE2C55"))
            }
        }

        // 入口配置了标签且有优惠文案时显示标签
        if (!TextUtils.isEmpty(douZhuanVoucher)) {
            return showLabel(subPayTitle, subPayMarkRight, subPayMarkBottom, douZhuanVoucher, false)
        } else {
            subPayMarkRight.visibility = View.GONE
            subPayMarkBottom.visibility = View.GONE
            return false
        }
    }

    /**
     * 测量标签的显示位置
     */
    private fun showLabel(titleView: TextView, rightView: TextView, bottomView: TextView, msg: String, isMultiple: Boolean): Boolean {
        rightView.text = msg
        if (isMultiple) {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            // 竖行
            CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
            return true
        } else {
            // 如果单行的一般样式情况
            if (isShowRight(titleView, rightView, msg)) {
                rightView.visibility = View.VISIBLE
                bottomView.visibility = View.GONE
                // The bottom view also gets the text while hidden, so both views always hold the
                // same message.
                bottomView.text = msg
                CJPayUIStyleUtils.updateLabelStyle(rightView, context, true, 5)
                return false
            } else {
                rightView.visibility = View.GONE
                bottomView.visibility = View.VISIBLE
                bottomView.text = msg
                // 竖行
                CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
                return true
            }
        }
    }

    /**
     * Adds the measured widths plus left and right margins of the title, label, guide text and
     * arrow, subtracts them from screen width and requires more than 20 dp to spare; e.g. at
     * density 3 on 1080 px: 300 + 200 + 250 + 60 leaves 270 > 60, so the label stays right. All
     * four views need LinearLayout.LayoutParams, or the casts throw.
     */
    private fun isShowRight(titleView: TextView, markView: TextView, label: String): Boolean {
        val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val screenWidth = CJPayBasicUtils.getScreenWidth(context)
        titleView.measure(measureSpecWidth, measureSpecHeight)
        val titleViewEncroachWidth = titleView.measuredWidth + (titleView.layoutParams as LinearLayout.LayoutParams).leftMargin + (titleView.layoutParams as LinearLayout.LayoutParams).rightMargin
        markView.measure(measureSpecWidth, measureSpecHeight)
        val signViewEncroachWidth = markView.measuredWidth + (markView.layoutParams as LinearLayout.LayoutParams).leftMargin + (markView.layoutParams as LinearLayout.LayoutParams).rightMargin
        moreTextView.measure(measureSpecWidth, measureSpecHeight)
        val moreTextViewEncroachWidth = moreTextView.measuredWidth + (moreTextView.layoutParams as LinearLayout.LayoutParams).leftMargin + (moreTextView.layoutParams as LinearLayout.LayoutParams).rightMargin
        // 单独计算楼层的箭头宽度
        moreArrowImageView.measure(measureSpecWidth, measureSpecHeight)
        val moreArrowImageViewEncroachWidth = moreArrowImageView.measuredWidth + (moreArrowImageView.layoutParams as LinearLayout.LayoutParams).leftMargin + (moreArrowImageView.layoutParams as LinearLayout.LayoutParams).rightMargin
        val remainWidth = screenWidth - signViewEncroachWidth - titleViewEncroachWidth - moreTextViewEncroachWidth - moreArrowImageViewEncroachWidth
        return remainWidth > CJPayBasicUtils.dipToPX(context, 20f)
    }

    /**
     * 选中支付方式的点击事件
     */
    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    /**
     * 二级入口点击事件
     */
    private fun getSubClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                // The guide action is read at click time, not bind time; "bindcard" starts card
                // binding, and any other value, including null, opens the detail list.
                when (ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_guide_action) {
                    "bindcard" -> {
                        onDyPayConfirmAdapterListener?.onClickBindCard(paymentMethodInfo)
                    }

                    else -> {
                        onDyPayConfirmAdapterListener?.onSelectDetail(paymentMethodInfo)
                    }
                }
            }
        }
    }

    private fun getSubPayTypeListClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                onConfirmBannerAdapterListener?.onClickBannerSubPayList(paymentMethodInfo)
                // The flag is set after forwarding; the banner stays on screen until the next bind
                // runs setHomeBanner.
                isHideBanner = true
            }
        }
    }

    private fun getHomeBannerClickListener(): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                onConfirmBannerAdapterListener?.onClickBanner()
            }
        }
    }

    private fun getWxBankCardBannerClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // At click time, copies front_bank_code onto the passed payment info from the sub
                // pay type whose index equals the banner's sub_pay_type_index. No match leaves it
                // unchanged, and with several matches the last one wins.
                val bindCardBannerIndex = ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.home_page_banner.sub_pay_type_index
                for (subPayTypeInfo in ShareData.getCJPayPayTypeItemInfo()!!.paytype_info!!.sub_pay_type_sum_info!!.sub_pay_type_info_list) {
                    if (subPayTypeInfo.index == bindCardBannerIndex) {
                        paymentMethodInfo.front_bank_code = subPayTypeInfo.pay_type_data.front_bank_code
                    }
                }
                onConfirmBannerAdapterListener?.onClickBannerWxBankCard(paymentMethodInfo)
            }
        }
    }

    /**
     * Only hides: with enable false, each listed view that is VISIBLE becomes GONE. With enable
     * true nothing changes, so hidden views come back only on the next bind.
     */
    override fun hideView(enable: Boolean) {
        subPayLayout?.apply {
            if (this.visibility == View.VISIBLE && !enable) {
                this.visibility = View.GONE
            }
        }
        bannerArrow?.apply {
            if (this.visibility == View.VISIBLE && !enable) {
                this.visibility = View.GONE
            }
        }
        bannerLayout?.apply {
            if (this.visibility == View.VISIBLE && !enable) {
                this.visibility = View.GONE
            }
        }
        checkboxView?.apply {
            if (this.visibility == View.VISIBLE && !enable) {
                this.visibility = View.GONE
            }
        }
        subPayContainer?.apply {
            if (this.visibility == View.VISIBLE && !enable) {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Debounced, so rapid repeated taps on the icon forward the tips to the listener only once per
     * debounce window.
     */
    private fun getClickIconTips(info: IconTips): View.OnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                onDyPayConfirmAdapterListener?.onClickIconTips(info)
            }
        }
    }
}
