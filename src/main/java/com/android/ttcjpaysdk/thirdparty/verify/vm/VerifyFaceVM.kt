/*
 * Runs the face-verification step of a payment confirmation: it launches the face-check service
 * when a confirm response, a fast-pay error code or a direct call asks for it, then resubmits the
 * confirmation once face data arrives. The view model registers with EventManager on construction
 * and unregisters in release, so it receives face-data, back-to-home and countdown-finish events
 * only in between. Each launch path first hands the log common params to the service. Loading
 * indicators go to whichever view model is recorded as the last loading VM, or else to the
 * fast-pay callback or the password fragment. When face data arrives, onEvent builds a confirm
 * request and passes this VM as the handler, so its own onConfirm overrides process the result.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements Observer so that the EventManager registration in init can deliver the events named
 * in listEvents to onEvent.
 */
class VerifyFaceVM(context: VerifyVMContext) : VerifyBaseVM(context), Observer {

    /**
     * Copied from the face info in startFaceCheck. When it equals "1" and there is no last loading
     * VM, loading is shown and hidden on the password VM's fragment. It stays empty on the other
     * launch paths, so those paths never use that fragment.
     */
    private var showStyle = ""
    /**
     * Set only by startFaceCheck. It gets first refusal on a back-to-home event and is cleared
     * once it consumes one.
     */
    private var faceCheckCallback: IFaceCheckCallback? = null

    init {
        // Must be paired with the unregister in release, or the instance keeps receiving events
        // after it is released.
        EventManager.register(this)
    }

    /**
     * Looked up once at construction and may be null. In that case every safe call on it is
     * skipped, including the launch itself, with no error.
     */
    private var faceCheckService: ICJPayFaceCheckService? = CJPayServiceManager.getInstance().getIService<ICJPayFaceCheckService>(ICJPayFaceCheckService::class.java)

    override fun getPageHeight(): Int {
        return 470
    }

    override fun needLastLoadingVM(): Boolean {
        return true
    }

    override fun supportConfirmAgain(): Boolean {
        return false
    }

    /**
     * Hides loading, then reports a failure with no response. The report goes out only in fast-pay
     * mode with no last loading VM.
     */
    override fun onConfirmFailed() {
        hideLoading()
        shouldDoFastPayFailed(null)
    }

    /**
     * In fast-pay mode the response goes to the failure path. Otherwise only a non-empty msg is
     * shown as a toast, and an empty msg shows nothing.
     */
    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        if (vmContext.verifyParams.mIsFastPay) {
            this.shouldDoFastPayFailed(response)
        } else if (response.msg.isNotEmpty()) {
            CJPayBasicUtils.displayToast(vmContext.mContext, response.msg)
        }
    }

    /**
     * Keeps loading visible only for code "CD000000" and hides it for every other code. It always
     * returns false.
     */
    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        if ("CD000000" != response.code) {
            hideLoading()
        }
        return false
    }

    /**
     * Returns true when it launched a face check for one of the two codes. For any other code it
     * returns false and leaves the response to the caller.
     */
    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean, preVM: VerifyBaseVM): Boolean {
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        when(response.code) {
            "CD002104" -> {
                // Loading stays up until the service reports a ticket. This branch passes true as
                // the sixth face-param argument, and the retry branch passes false.
                showLoading()
                faceCheckService?.gotoCheckFace(
                        vmContext.mContext as Activity,
                        faceCheckService?.getFaceVerifyParams(getOutTradeNo(response), 1000, "cashdesk_pay", response.face_verify_info.verify_channel, CJPayHostInfo.toJson(createHostInfo()), true),
                        object: ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                )
                // Source and check name are recorded only on this first-check path, not on the
                // retry path.
                SourceManager.setSource("验证-人脸")
                vmContext.setCheckName("人脸")
                return true
            }
            "CD002011" -> {
                // Hides loading before the retry dialog opens. Try again shows it again, and a
                // ticket hides it.
                hideLoading()
                faceCheckService?.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        faceCheckService?.getFaceVerifyParams(getOutTradeNo(response), 1000, "cashdesk_pay", response.face_verify_info.verify_channel, CJPayHostInfo.toJson(createHostInfo()), false),
                        object: ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }

                            override fun onClickTryAgain() {
                                showLoading()
                            }
                        }
                )
                return true
            }
            else -> return false
        }
    }

    /**
     * Handles the same two codes as onConfirmIntercept, but takes the trade number and channel
     * from fastPayParams instead of a response. Any other code does nothing.
     */
    override fun startByFastPay(errorCode: String?, inAnim: Int, outAnim: Int, hasMask: Boolean) {
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        when(errorCode) {
            "CD002104" -> {
                showLoading()
                faceCheckService?.gotoCheckFace(
                        vmContext.mContext as Activity,
                        faceCheckService?.getFaceVerifyParams(vmContext.verifyParams?.fastPayParams?.outTradeNo, 1000, "cashdesk_pay", vmContext.verifyParams?.fastPayParams?.verifyChannel, CJPayHostInfo.toJson(createHostInfo()), true),
                        object: ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                )
                SourceManager.setSource("验证-人脸")
                vmContext.setCheckName("人脸")
            }
            "CD002011" -> {
                hideLoading()
                faceCheckService?.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        faceCheckService?.getFaceVerifyParams(vmContext.verifyParams?.fastPayParams?.outTradeNo, 1000, "cashdesk_pay", vmContext.verifyParams?.fastPayParams?.verifyChannel, CJPayHostInfo.toJson(createHostInfo()), false),
                        object: ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }

                            override fun onClickTryAgain() {
                                showLoading()
                            }
                        }
                )
            }
        }
    }

    /**
     * Stores the callback and the show style before launching, so that loading and back-to-home
     * handling see them. Unlike the other paths, it passes the caller's source, show_style,
     * button_desc and the uid, using an empty string when the uid is null. The callback hears
     * faceCheckStart before launch and faceCheckEnd when a ticket arrives.
     */
    fun startFaceCheck(faceVerifyInfo: CJPayFaceVerifyInfo, tradeNo: String, source: Int, iFaceCheckCallback: IFaceCheckCallback) {
        faceCheckCallback = iFaceCheckCallback
        showStyle = faceVerifyInfo.show_style
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        iFaceCheckCallback.faceCheckStart()
        var outTradeNo = tradeNo
        // A non-empty out_trade_no from the request overrides the argument. For example, a request
        // value "A" with tradeNo "B" gives "A", while an empty request value gives "B".
        if (!TextUtils.isEmpty(vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no)) {
            outTradeNo = vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no
        }
        faceCheckService?.gotoCheckFace(
                vmContext.mContext as Activity,
                faceCheckService?.getFaceVerifyParams(
                        outTradeNo,
                        source,
                        "cashdesk_pay",
                        faceVerifyInfo.verify_channel,
                        CJPayHostInfo.toJson(createHostInfo()),
                        true,
                        faceVerifyInfo.show_style,
                        faceVerifyInfo.button_desc,
                        vmContext.verifyParams?.idParams?.uid ?: ""
                ),
                object : ICJPayFaceCheckCallback {
                    override fun onGetTicket() {
                        iFaceCheckCallback.faceCheckEnd()
                    }
                }
        )

        SourceManager.setSource("验证-人脸")
        vmContext.setCheckName("人脸")
    }

    /**
     * Uses the same precedence, falling back to the response's own out_trade_no.
     */
    private fun getOutTradeNo(response: CJPayTradeConfirmResponseBean): String {
        return if (!TextUtils.isEmpty(vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no)) {
            vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no
        } else {
            response.out_trade_no
        }
    }

    /**
     * If the last loading VM has a fragment, loading is hidden there. Otherwise the listener for
     * that VM's concrete type hears a trade-confirm failure with empty messages, which is how
     * those VMs end their loading state.
     */
    private fun hideLoading() {
        if (vmContext.mManage.lastLoadingVM?.getFragment() != null) {
            vmContext.mManage.lastLoadingVM?.getFragment()?.hideLoading()
        } else {
            (vmContext.mManage.lastLoadingVM as? VerifyFingerprintVM)?.getFingerprintListener()?.onTradeConfirmFailed("", "")
            (vmContext.mManage.lastLoadingVM as? VerifyCardSignVM)?.getCardSignListener()?.onTradeConfirmFailed("")
            (vmContext.mManage.lastLoadingVM as? VerifyOneStepPaymentVM)?.oneStepPaymentListener?.onTradeConfirmFailed("")
        }
        // The next two checks apply only when there is no last loading VM at all, so the fast-pay
        // callback and the password fragment never double up with it.
        if (vmContext.verifyParams.mIsFastPay && vmContext.mManage.lastLoadingVM == null) {
            vmContext.mManage.fastPayCallBack?.onHideLoading("")
        }
        if ("1" == showStyle && vmContext.mManage.lastLoadingVM == null) {
            vmContext.getPwdVM()?.getFragment()?.hideLoading()
        }
    }

    /**
     * Mirrors hideLoading step for step, sending start notifications instead of failures.
     */
    private fun showLoading() {
        if (vmContext.mManage.lastLoadingVM?.getFragment() != null) {
            vmContext.mManage.lastLoadingVM?.getFragment()?.showLoading()
        } else {
            (vmContext.mManage.lastLoadingVM as? VerifyFingerprintVM)?.getFingerprintListener()?.onFingerprintStart()
            (vmContext.mManage.lastLoadingVM as? VerifyCardSignVM)?.getCardSignListener()?.onTradeConfirmStart()
            (vmContext.mManage.lastLoadingVM as? VerifyOneStepPaymentVM)?.apply {
                // The one-step VM passes its own loading type to the listener.
                this.oneStepPaymentListener?.onTradeConfirmStart(this.oneStepPayLoadingType)
            }
        }

        if (vmContext.verifyParams.mIsFastPay && vmContext.mManage.lastLoadingVM == null) {
            vmContext.mManage.fastPayCallBack?.onShowLoading()
        }
        if ("1" == showStyle && vmContext.mManage.lastLoadingVM == null) {
            vmContext.getPwdVM()?.getFragment()?.showLoading()
        }
    }

    /**
     * Acts only in fast-pay mode with no last loading VM. Otherwise it does nothing.
     */
    private fun shouldDoFastPayFailed(response: CJPayTradeConfirmResponseBean?) {
        if (vmContext.verifyParams.mIsFastPay && vmContext.mManage.lastLoadingVM == null) {
            vmContext.mManage.fastPayCallBack?.onFailed(response, false)
        }
    }

    override fun onEvent(event: BaseEvent) {
        if (event is CJPayConfirmAfterGetFaceDataEvent) {
            // The pay and wrong-password checks are separate ifs, so an event matching both sends
            // two confirm requests.
            if (event.isFromPay) {
                // Stored as a JSON string. If it cannot be parsed, a JSONException skips
                // showLoading and the confirm request, and the failure is only printed.
                val oneTimePwd = vmContext.shareParams["one_time_pwd"]

                val jsonObject: JSONObject = CJPayFaceVerifyParam(event.ticket, event.sdkData, event.faceAppId, event.scene).toJson()
                try {
                    // If pwd is absent, JSONObject.put with a null value removes the key instead
                    // of adding it.
                    jsonObject.put("pwd", vmContext.shareParams.get("pwd"))
                    if (!TextUtils.isEmpty(oneTimePwd)) {
                        jsonObject.put("one_time_pwd", JSONObject(oneTimePwd))
                    }
                    showLoading()
                    // Passing this makes this VM's onConfirm overrides handle the response,
                    // including a repeat face check.
                    vmContext.mMode.doTradeConfirm(jsonObject, this)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            if (event.isFromPwdWrongVerify()) {
                val oneTimePwd = vmContext.shareParams["one_time_pwd"]

                val jsonObject: JSONObject = CJPayFaceVerifyParam(event.ticket, event.sdkData, event.faceAppId, event.scene).toJson()
                try {
                    jsonObject.put("pwd", vmContext.shareParams.get("pwd"))
                    if (!TextUtils.isEmpty(oneTimePwd)) {
                        jsonObject.put("one_time_pwd", JSONObject(oneTimePwd))
                    }
                    // Differs from the pay branch only by this extra field.
                    jsonObject.put("req_type", "9")
                    showLoading()
                    vmContext.mMode.doTradeConfirm(jsonObject, this)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else if (event is CJBackToPayHomeEvent) {
            // If the stored callback returns true, it consumes the event and is cleared, so a
            // later event falls through to the default handling below.
            faceCheckCallback?.apply {
                val handleFaceBackToHomeEvent = this.handleFaceBackToHomeEvent()
                if (handleFaceBackToHomeEvent) {
                    faceCheckCallback = null
                    return
                }
            }

            // In front mode the flow returns to confirmation. Otherwise every fragment is finished
            // and fast pay is cancelled.
            if (vmContext.verifyParams.mIsFront) {
                vmContext.mManage.callBack?.toConfirm()
            } else {
                vmContext.mStack.finishFragmentAll()
                vmContext.mManage.fastPayCallBack?.onCancel()
            }
        } else if (event is CJPayCountdownFinishEvent) {
            // Closes the face dialog when the countdown ends.
            faceCheckService?.dismissDialog()
        }
    }

    /**
     * Lists exactly the three event classes that onEvent branches on.
     */
    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java, CJPayCountdownFinishEvent::class.java)
    }

    override fun release() {
        super.release()
        EventManager.unregister(this)
        // Releases the service instance returned by the service manager at this point.
        CJPayServiceManager.getInstance().getIService<ICJPayFaceCheckService>(ICJPayFaceCheckService::class.java)?.release()
    }

    /**
     * faceCheckStart runs before the launch and faceCheckEnd runs on a ticket.
     * handleFaceBackToHomeEvent returns true to consume the back-to-home event.
     */
    interface IFaceCheckCallback {
        fun faceCheckStart()
        fun faceCheckEnd()
        fun handleFaceBackToHomeEvent(): Boolean
    }
}
