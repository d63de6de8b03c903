/*
 * Hosts the one-step payment confirmation and hands its UI to one of four wrapper types, chosen
 * from the injected params. setParams and setOnOneStepPayActionListener must be called before the
 * view is bound: bindViews reads params to pick the wrapper and reports onShow to the listener
 * straight away. initActions then attaches oneStepActionListener, so taps flow from the wrapper
 * through oneStepActionListener to onActionListener. Loading state goes back down through
 * processLoading or processLoadingDelay, which both act on the current wrapper.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.thirdparty.utils.postDelaySafely
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.BaseOneStepPayWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.CJPayOneStepPaymentDialogNewWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.CJPayOneStepPaymentDialogWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.OneStepPayHalfScreenNoiseReductionWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.OneStepPayHalfScreenWrapper
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM

/**
 * 一步支付
 */
class VerifyOneStepPayFragment : VerifyBaseFragment() {

    /**
     * Null until bindViews runs; every later use goes through a safe call, so calls made before
     * that do nothing.
     */
    private var oneStepPayWrapper: BaseOneStepPayWrapper? = null

    private var params: VerifyOneStepPaymentVM.GetParams? = null
    private var onActionListener: OnOneStepPayActionListener? = null

    /**
     * Set by getWrapper: true only when pay style 2 selected a half-screen wrapper.
     */
    private var isHalfScreePage = false

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_one_step_pay_verify_layout
    }

    override fun bindViews(contentView: View) {
        oneStepPayWrapper = getWrapper(contentView)
        // Reports the wrapper's discount text, or an empty string when it has none.
        onActionListener?.onShow(oneStepPayWrapper?.discountInfo ?: "")
    }

    fun processLoading(isShow: Boolean) {
        oneStepPayWrapper?.showConfirmLoading(isShow)
    }

    /**
     * Posts to the wrapper's root view and reads oneStepPayWrapper again when the delay ends; if
     * there is no wrapper or root view at call time, nothing is posted.
     */
    fun processLoadingDelay(isShow: Boolean, delayTime: Long) {
        oneStepPayWrapper?.rootView?.postDelaySafely({
            oneStepPayWrapper?.showConfirmLoading(isShow)
        }, delayTime)
    }

    private fun getWrapper(contentView: View): BaseOneStepPayWrapper {
        val payInfo = params?.getPayInfo()
        val amount = payInfo?.real_trade_amount
        val payStyle = params?.getOneStepPayStyle()
        // Pay style 2 gives a half-screen page, split again by the noise-reduction experiment
        // value "1"; any other value, including null when params is missing, falls back to a
        // dialog.
        return when (payStyle) {
            2 -> {
                isHalfScreePage = true
                if (CJPayABExperimentKeys.getNoiseReduction().value(true) == "1") {
                    OneStepPayHalfScreenNoiseReductionWrapper(
                        contentView,
                        R.layout.cj_pay_fragment_one_step_pay_half_screen_noise_reduction_layout,
                        params
                    )
                } else {
                    OneStepPayHalfScreenWrapper(
                        contentView,
                        R.layout.cj_pay_fragment_one_step_pay_half_screen_layout,
                        params
                    )
                }
            }
            else -> {
                isHalfScreePage = false
                getDialogWrapper(contentView, amount)
            }
        }
    }

    private fun getDialogWrapper(contentView: View, amount: String?): BaseOneStepPayWrapper {
        // Only getShowNoPwdButton() == 2 picks the simplified dialog; a value of 1 or null params
        // gives the standard dialog with its checkbox.
        val showSimplifyWrapperExperiment = (params != null&& params?.getShowNoPwdButton() == 2)
        return if (showSimplifyWrapperExperiment) {
            CJPayOneStepPaymentDialogNewWrapper(
                contentView,
                R.layout.cj_pay_one_step_payment_dialog_simplify,
                isShowDiscountAmount(),
                amount
            )
        } else {
            CJPayOneStepPaymentDialogWrapper(
                contentView,
                R.layout.cj_pay_one_step_payment_dialog,
                isShowDiscountAmount(),
                amount
            )
        }
    }

    override fun onResume() {
        super.onResume()
        onActionListener?.onFirstFrame()
    }

    /**
     * True only when params carries pay info with a non-empty real_trade_amount, no random
     * discount, and a voucher_type other than "0" or "10"; amount "12.00" with voucher_type "3"
     * gives true, while voucher_type "10" gives false.
     */
    private fun isShowDiscountAmount(): Boolean {
        val payInfo = params?.getPayInfo() ?: return false
        return !payInfo.real_trade_amount.isNullOrEmpty()
            && !payInfo.has_random_discount
            && payInfo.voucher_type != "0"
            && payInfo.voucher_type != "10"
    }

    override fun initActions(contentView: View) {
        // Relies on bindViews having assigned the wrapper first; otherwise no listener is
        // attached.
        oneStepPayWrapper?.setOneStepActionListener(oneStepActionListener)
    }

    /**
     * Forwards each wrapper event to onActionListener, looked up when the event fires, so events
     * are dropped while no listener is set.
     */
    private val oneStepActionListener = object : BaseOneStepPayWrapper.OneStepActionListener {
        override fun onClose() {
            onActionListener?.onLeftCloseClicked()
        }

        override fun onSelectNotShowAgain(isChecked: Boolean) {
            onActionListener?.onCheckStatus(isChecked)
        }

        override fun onConfirm() {
            onActionListener?.onConfirm()
        }

        override fun onPayWithDowngrade(payType: String) {
            onActionListener?.onPayWithDowngrade(payType)
        }
    }

    fun setParams(params: VerifyOneStepPaymentVM.GetParams) {
        this.params = params
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun setOnOneStepPayActionListener(callback: OnOneStepPayActionListener) {
        onActionListener = callback
    }

    override fun initData() {
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    interface OnOneStepPayActionListener {
        fun onShow(discountText: String)
        fun onConfirm()
        fun onCheckStatus(isChecked: Boolean)
        fun onLeftCloseClicked()
        fun onPayWithDowngrade(payType: String?)
        fun onFirstFrame()
    }
}
