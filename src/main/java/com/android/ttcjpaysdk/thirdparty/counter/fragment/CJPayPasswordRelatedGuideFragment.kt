/*
 * Base for guide pages shown after a payment that offer a password-related setting; subclasses
 * supply the wrapper, the guide type and the button action. setNoPwdOpenGuide and
 * setLogCommonParams should run before onCreate, because the impression log there reads from and
 * the common params. bindViews builds the wrapper and initActions wires it. A tap flows through
 * clickAction, then onBtnClick, then onBtnExecute; the presenter answers through
 * onPasswordFreeSuccess or onPasswordFreeFail, which call the abstract result hooks. enableClick
 * gates taps, and guideShowTime supplies the dwell time in each click log.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.BdPayWithoutPwdPresenter
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseGuideClickAction
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import org.json.JSONObject

abstract class CJPayPasswordRelatedGuideFragment : CJPayBaseFragment(),
    BdPayCounterContract.ResultPasswordFreeView {
    private var guidePresenter: BdPayWithoutPwdPresenter? = null

    var guideWrapper: PasswordRelatedGuideWrapper? = null

    protected var responseBean: CJPayCounterTradeQueryResponseBean? = null

    protected var from: String = ""

    /**
     * Set to false once a result ends the flow, and nothing here sets it back to true.
     */
    protected var enableClick: Boolean = true

    /**
     * Set in onCreate; each click log sends the current time minus this value.
     */
    private var guideShowTime: Long = 0

    private var commonParams: JSONObject? = null

    /**
     * Subclasses hand this to their wrapper. A button tap must pass the shared debounce check and
     * then enableClick before anything runs.
     */
    protected val clickAction = object : BaseGuideClickAction() {
        override fun btnClick() {
            if (!CJPayBasicUtils.isClickValid()) {
                return
            }
            if (enableClick) {
                onBtnClick()
            }
        }

        override fun backClick() {
            activity?.onBackPressed()
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
                getCommonParams(),
                "关闭",
                System.currentTimeMillis() - guideShowTime, from)
        }

        override fun agreementClick() {
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
                getCommonParams(),
                "免密协议", System.currentTimeMillis() - guideShowTime, from)
            CJPayResultPageLogUtils.walletOneStepPswdSettingAgreementImp(
                getCommonParams(),
                from,
                CJPayResultPageLogUtils.getCurrentMethod(responseBean)
            )
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_password_related_guide_layout
    }

    /**
     * With a null bean or a trade not marked as repeated, from gets the second label.
     */
    fun setNoPwdOpenGuide(bean: CJPayCounterTradeQueryResponseBean?) {
        this.responseBean = bean
        this.from = if (bean?.trade_info?.isTradeAgain() == true) "二次支付成功" else "支付完成后"
    }

    /**
     * With animation, the work is posted to the root view so it runs on a later pass of the UI
     * thread. Without animation, only visibility is toggled. Both branches do nothing while the
     * fragment has no activity or the wrapper is not bound yet.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        activity?.run {
            if (isWithAnimation) {
                guideWrapper?.getRootView()?.post(Runnable {
                    CJPayBasicUtils.rightInAndRightOutAnimation(
                        guideWrapper?.getRootView(),
                        isShow,
                        activity,
                        null
                    )
                })
            } else {
                guideWrapper?.getRootView()?.let { view ->
                    isShow.let {
                        view.visibility = if(it) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guideShowTime = System.currentTimeMillis()
        // This runs before bindViews, so the wrapper does not exist yet, but the page's show time
        // and impression are already recorded.
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageImp(getCommonParams(), from)
    }

    override fun bindViews(contentView: View) {
        this.guideWrapper = initGuideWrapper(contentView)
    }

    override fun initActions(contentView: View) {
        guideWrapper?.initActions()
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun getSource(): String {
        return "支付收银台"
    }

    override fun initData() {

    }

    /**
     * Nothing is scheduled if the wrapper or its root view is null. The finishing check happens
     * when the delay fires, not when it is posted.
     */
    fun delayClosePage(time: Long) {
        guideWrapper?.getRootView()?.postDelayed({
            if (!(activity?.isFinishing == true)) {
                activity?.onBackPressed()
            }
        }, time)
    }

    /**
     * If common params were set, the guide type key is written into that same caller-supplied
     * object on every call. Otherwise a new object holding only the guide type is returned.
     */
    fun getCommonParams(): JSONObject {
        return commonParams?.apply { put("pswd_guide_type", getGuideType()) } ?: JSONObject().put(
            "pswd_guide_type",
            getGuideType()
        )
    }

    fun setLogCommonParams(jsonObject: JSONObject?) {
        this.commonParams = jsonObject
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the presenter from the latest getWithoutPwdPresenter call is detached here.
        guidePresenter?.detachView()
        guidePresenter = null
    }

    /**
     * Each call builds a new presenter with a new model and attaches this fragment. The field
     * keeps only the newest one.
     */
    fun getWithoutPwdPresenter(): BdPayWithoutPwdPresenter? {
        guidePresenter = BdPayWithoutPwdPresenter()
        guidePresenter?.attachView(getModel(), this)
        return guidePresenter
    }

    private fun getModel(): MvpModel {
        return BdPayCounterModel()
    }

    fun onBtnClick() {
        // Loading is shown before the subclass action runs, and the result callbacks below turn it
        // off.
        guideWrapper?.showBtnLoading(true)
        onBtnExecute()
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
            getCommonParams(),
            "开启免密支付", System.currentTimeMillis() - guideShowTime, from
        )
    }

    override fun onPasswordFreeSuccess(result: CJPayWithoutPwdResponse?) {
        // A null result is logged as status 0 with an empty code and message. The method then
        // returns without changing loading, enableClick or the page.
        if (result == null) {
            CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
                getCommonParams(),
                from,
                0,
                "",
                "",
                CJPayResultPageLogUtils.getCurrentMethod(responseBean)
            )
            return
        }
        CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
            getCommonParams(),
            from,
            if ("CD000000" == result.code) 1 else 0,
            result.code,
            result.msg,
            CJPayResultPageLogUtils.getCurrentMethod(responseBean)
        )
        // The code treats "CD000000" as success. On success it blocks taps, lets the subclass
        // react, stops loading and closes the page after 2000 ms. For any other code it stops
        // loading and leaves the rest to the subclass.
        if ("CD000000" == result.code) {
            enableClick = false
            doResultSuccess(result)
            guideWrapper?.showBtnLoading(false)
            delayClosePage(2000)
        } else {
            guideWrapper?.showBtnLoading(false)
            doResultFailWithCode(result)
        }
    }

    override fun onPasswordFreeFail(errorCode: String?, errorMessage: String?) {
        // When the activity is gone or finishing, everything is skipped, including the log.
        if (activity != null && !activity!!.isFinishing) {
            guideWrapper?.showBtnLoading(false)
            CJPayBasicUtils.displayToast(activity, errorMessage)
            CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
                getCommonParams(),
                from,
                0,
                errorCode,
                errorMessage,
                CJPayResultPageLogUtils.getCurrentMethod(responseBean)
            )
        }
    }

    /**
     * Called from onBtnClick after loading is shown; subclasses start the request here.
     */
    abstract fun onBtnExecute()

    abstract fun getGuideType(): String

    abstract fun doResultSuccess(result: CJPayWithoutPwdResponse)

    abstract fun doResultFailWithCode(result: CJPayWithoutPwdResponse)

    /**
     * Called from bindViews. The returned wrapper becomes guideWrapper, which every view operation
     * in this class goes through.
     */
    abstract fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper

}
