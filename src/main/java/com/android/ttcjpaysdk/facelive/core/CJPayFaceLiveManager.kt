/*
 * Runs a face-liveness check for a payment flow. It fetches a ticket through the presenter, then,
 * depending on whether the user has already signed and on the caller's dialog settings, either
 * opens a signing activity, shows one of two consent dialogs, or starts the face-check
 * implementation picked by the ticket's live route. The object keeps the last ticket, a weak
 * reference to the requesting activity and the client source; gotoCheckFaceAfterSign reads them
 * after signing, and release clears them. Failures show a toast and post an event that returns to
 * the pay home screen, while the retry dialog restarts the whole flow.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import com.android.ttcjpaysdk.facelive.R
import com.android.ttcjpaysdk.facelive.data.CJPayFaceLivePresenter
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.NoLineColorSpan
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveDialog
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity
import com.android.ttcjpaysdk.facelive.view.CJPayFaceProtocolDialog
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils
import java.lang.ref.WeakReference

/**
 * Being an object, every caller shares these fields, so each new check replaces the ticket,
 * activity and dialog references left by the previous one.
 */
object CJPayFaceLiveManager {

    const val AILAB_ERROR_CODE_CANCEL = "-1006"

    /**
     * One presenter instance issues every ticket request made here.
     */
    private val facePresenter: CJPayFaceLivePresenter = CJPayFaceLivePresenter()

    /**
     * -1 after release; otherwise the clientSource of the most recent check or retry.
     */
    var source = -1
    /**
     * Last successful ticket; handleErrorCase and release set it to null, and the retry dialog and
     * gotoCheckFaceAfterSign read it.
     */
    var ticketResponse: GetTicketResponse? = null
    /**
     * Held weakly so a finished activity can still be collected; get() may then return null.
     */
    var activityHolder: WeakReference<Activity>? = null
    /**
     * True when the latest ticket reported the user as not signed; reported as enter_from "1"
     * versus "2" in the failure-dialog event.
     */
    var isFirstSign = false

    /**
     * The dialog references let dismissAllDialog close whatever is showing; each dialog's own
     * listeners null their reference when dismissing it.
     */
    private var dialogWithTryAgain: CJPayCommonDialog? = null
    private var dialogWithProtocol: CJPayFaceLiveDialog? = null
    private var dialog: CJPayFaceProtocolDialog? = null

    /**
     * Does nothing when activity or verifyParams is null. Otherwise it stores the activity and
     * source and requests a ticket. A non-null result is stored and routed by handleSuccessCase; a
     * null result or a failure goes to handleErrorCase. Throwables raised while starting the
     * request are caught here.
     */
    fun gotoCheckFace(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        try {
            if (activity != null) {
                activityHolder = WeakReference(activity)
                if (verifyParams != null) {
                    source = verifyParams.clientSource
                    facePresenter.getTicketV2("1792", verifyParams.serverSource, verifyParams.orderId, verifyParams.liveRoute, object : ICJPayNetWorkCallback<GetTicketResponse> {
                        override fun onSuccess(result: GetTicketResponse?) {
                            if (result != null) {
                                ticketResponse = result
                                // Stored before routing so that the signing activity's later call
                                // to gotoCheckFaceAfterSign and the retry dialog can read it.
                                handleSuccessCase(activity, result, verifyParams)
                            } else {
                                // With a null message, handleErrorCase falls back to the generic
                                // network-error text.
                                handleErrorCase(activity, null)
                            }
                        }

                        override fun onFailure(errorCode: String?, errorMessage: String?) {
                            handleErrorCase(activity, errorMessage)
                        }
                    })
                }
            }
        } catch (ex: Throwable) {
        }
    }

    /**
     * Resumes the check after signing with the stored ticket and activity. Nothing happens if no
     * ticket is stored or the factory returns no implementation for its route.
     */
    fun gotoCheckFaceAfterSign() {
        ticketResponse?.run {
            FaceLiveFactory.getFaceLiveImpl(live_route)?.doFace(activityHolder?.get(), this)
        }
    }

    /**
     * Shows the failure dialog with the masked name from the stored ticket. Cancel returns to pay
     * home, and try again fetches a fresh ticket through gotoCheckFace. Each button logs "0" for
     * cancel or "1" for try again.
     */
    fun gotoCheckFaceAgain(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        if (activity != null && verifyParams != null) {
            source = verifyParams.clientSource
            dialogWithTryAgain = CJPayDialogUtils.getDefaultBuilder(activity)
                    .setTitle(activity.getString(R.string.cj_pay_face_live_dialog_verify_error_title))
                    .setSubTitle(activity.getString(R.string.cj_pay_face_live_dialog_verify_error_sub_title, ticketResponse?.name_mask))
                    .setLeftBtnStr(activity.getString(R.string.cj_pay_common_dialog_cancel))
                    .setRightBtnStr(activity.getString(R.string.cj_pay_face_live_try_again))
                    .setLeftBtnListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialogWithTryAgain?.dismiss()
                            dialogWithTryAgain = null
                            EventManager.notify(CJBackToPayHomeEvent())
                            CJPayFaceLiveLogUtil.logFailDialogClickEvent(activity, ticketResponse?.hasSrc() ?: false, "0")
                        }
                    })
                    .setRightBtnListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialogWithTryAgain?.dismiss()
                            dialogWithTryAgain = null
                            // onClick already runs on the UI thread, so runOnUiThread invokes the
                            // callback at once, before gotoCheckFace starts the new request. Only
                            // the dialog-callback subtype is told.
                            activity.runOnUiThread {
                                if (callback is ICJPayFaceCheckCallback.ICJFaceDialogCallback) {
                                    callback.onClickTryAgain()
                                }
                            }
                            gotoCheckFace(activity, verifyParams, callback)
                            CJPayFaceLiveLogUtil.logFailDialogClickEvent(activity, ticketResponse?.hasSrc() ?: false, "1")
                        }
                    }).build()

            // Showing is skipped for a finishing activity, but the event below is still logged.
            if (!activity.isFinishing) {
                dialogWithTryAgain?.show()
            }

            val eventParams = HashMap<String, String>()
            // For example, a ticket whose hasSrc() is true gives alivecheck_type "1"; false or no
            // ticket gives "0".
            eventParams["alivecheck_type"] = if (ticketResponse?.hasSrc() == true) "1" else "0"
            eventParams["enter_from"] = if (isFirstSign) "1" else "2"
            // The preference stored under this key, with "0" passed as the default.
            eventParams["fail_before"] = CJPaySharedPrefUtils.getStr("ttcjpay_sp_key_face_check_failed", "0")!!

            CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_fail_pop", eventParams)
        }
    }

    fun dismissAllDialog() {
        dialogWithProtocol?.dismiss()
        dialogWithTryAgain?.dismiss()
        dialog?.dismiss()
    }

    /**
     * Only the shared flow state is reset; the dialog references stay, and dismissAllDialog closes
     * them.
     */
    fun release() {
        source = -1
        ticketResponse = null
        activityHolder = null
    }

    /**
     * Older consent dialog: the subtitle embeds the agreement title as a link that opens the
     * agreement as an H5 page. Continue starts the face check, and dismiss returns to pay home;
     * both log which button was pressed.
     */
    private fun showDialogWithProtocol(activity: Activity?, ticketResponse: GetTicketResponse) {

        val protocolClickSpan = object : NoLineColorSpan() {
            override fun doClick(widget: View) {
                val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                if (h5Service != null) {
                    CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
                    h5Service.startH5(H5ParamBuilder()
                            .setContext(activity)
                            .setUrl(ticketResponse.agreement_url)
                            .setTitle(ticketResponse.agreement_desc)
                            .setHostInfo(CJPayHostInfo.toJson(CJPayFaceCheckProvider.hostInfo)))
                    CJPayFaceLiveLogUtil.logEvent(activity!!, "wallet_alivecheck_safetyassurace_contract_click")
                }
            }

            override fun getTextColor(): String {
                return "#1a74ff"
            }
        }

        activity?.let {
            val subTitle = activity.getString(R.string.cj_pay_face_live_dialog_with_protocol_sub_title, ticketResponse.agreement_desc)
            // The clickable range runs from 《 through 》 inclusive: if 《 is at index 5 and 》 at 9,
            // the span covers indices 5 to 10 exclusive.
            val subTitleSpan = CJPayAnimationUtils.getClickSpanText(subTitle, subTitle.indexOf("《"), subTitle.indexOf("》") + 1, protocolClickSpan)

            val listener = object : CJPayFaceLiveDialog.FaceLiveDialogClickListener {

                override fun onContinueClick(v: View?) {
                    dialogWithProtocol?.dismiss()
                    dialogWithProtocol = null
                    FaceLiveFactory.getFaceLiveImpl(ticketResponse.live_route)?.doFace(activity, ticketResponse)
                    CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_click", hashMapOf(Pair("button_type", "1")))
                }

                override fun onDismissClick() {
                    dialogWithProtocol?.dismiss()
                    dialogWithProtocol = null
                    EventManager.notify(CJBackToPayHomeEvent())
                    CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_click", hashMapOf(Pair("button_type", "0")))
                }
            }

            // A new dialog is built on every call, replacing any earlier reference.
            dialogWithProtocol = CJPayFaceLiveDialog(activity, subTitleSpan, listener)
            if (!activity.isFinishing) {
                dialogWithProtocol?.show()
            }
            // The impression is logged even when a finishing activity kept the dialog from
            // showing.
            CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_imp")
        }
    }

    /**
     * New-style consent dialog with caller-supplied button text. Pressing the button starts the
     * face check and saves a flag under a key that includes uid, so handleSuccessCase skips this
     * dialog for that uid afterwards. Closing returns to pay home.
     */
    private fun showNewStyleDialogWithProtocol(activity: Activity?, ticketResponse: GetTicketResponse, buttonDesc: String, uid: String) {
        activity?.let {
            dialog = CJPayFaceProtocolDialog(activity)
                    .setProtocolText(ticketResponse.agreement_desc)
                    .setButtonDesc(buttonDesc)
                    .setOnActionListener(object : CJPayFaceProtocolDialog.OnActionListener {

                        override fun onClickClose() {
                            dialog?.dismiss()
                            dialog = null
                            EventManager.notify(CJBackToPayHomeEvent())
                        }

                        override fun onClickButton() {
                            dialog?.dismiss()
                            dialog = null
                            FaceLiveFactory.getFaceLiveImpl(ticketResponse.live_route)?.doFace(activity, ticketResponse)
                            //已弹出协议弹窗的标志
                            CJPaySharedPrefUtils.singlePutInt("cj_pay_sp_key_show_face_protocol_dialog" + uid, 1)
                        }

                        // Opens the same H5 agreement page as the older dialog but logs no click
                        // event.
                        override fun onClickProtocol() {
                            val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                            if (h5Service != null) {
                                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
                                h5Service.startH5(H5ParamBuilder()
                                        .setContext(activity)
                                        .setUrl(ticketResponse.agreement_url)
                                        .setTitle(ticketResponse.agreement_desc)
                                        .setHostInfo(CJPayHostInfo.toJson(CJPayFaceCheckProvider.hostInfo)))
                            }
                        }

                    })
            if (!activity.isFinishing) {
                dialog?.show()
            }
        }
    }

    /**
     * Clearing the ticket makes a later gotoCheckFaceAfterSign do nothing. TextUtils.isEmpty
     * treats both null and "" as empty, so either shows the generic network-error text instead of
     * msg.
     */
    internal fun handleErrorCase(context: Context?, msg: String?) {
        ticketResponse = null
        CJPayBasicUtils.displayToast(context?.applicationContext, if (TextUtils.isEmpty(msg)) context?.getString(R.string.cj_pay_network_error) else msg)
        EventManager.notify(CJBackToPayHomeEvent())
    }

    /**
     * Ignored when the activity is null or finishing. It sets the logging channel to 0 for AILab
     * tickets and 1 otherwise, then picks the next step from is_signed, isShowDialog, showStyle
     * and the per-uid flag.
     */
    internal fun handleSuccessCase(activity: Activity?, response: GetTicketResponse, params: FaceVerifyParams) {
        if (activity != null && !activity.isFinishing) {
            CJPayFaceLiveLogUtil.liveChannel = if (response.isAILab) 0 else 1
            if (!response.is_signed) {
                isFirstSign = true
                //未签约,签约并验证
                val payVerifyInfo = CJPayFaceVerifyInfo()
                payVerifyInfo.agreement_desc = response.agreement_desc
                payVerifyInfo.agreement_url = response.agreement_url
                payVerifyInfo.name_mask = response.name_mask
                // The signing activity receives only the agreement text, agreement URL and masked
                // name; the face check itself waits for gotoCheckFaceAfterSign.
                CJPayFaceLiveSignActivity.startFaceLiveActivity(activity, payVerifyInfo)
            } else {
                isFirstSign = false
                //已签约，直接验证
                if (params.isShowDialog) {
                    // Only showStyle "1" uses the new dialog and its per-uid flag; every other
                    // value falls to the older dialog, which is shown on every call.
                    when (params.showStyle) {
                        "1" -> {
                            //如果有唤起过协议弹窗，则直接进行人脸识别；
                            if (CJPaySharedPrefUtils.getInt("cj_pay_sp_key_show_face_protocol_dialog" + params.uid, 0) == 1) {
                                FaceLiveFactory.getFaceLiveImpl(response.live_route)?.doFace(activity, response)
                            } else {
                                showNewStyleDialogWithProtocol(activity, response, params.buttonDesc, params.uid)
                            }
                        }
                        else -> {
                            showDialogWithProtocol(activity, response)
                        }
                    }
                } else {
                    // With no dialog requested, a signed user goes straight to the face-check
                    // implementation for the ticket's route.
                    FaceLiveFactory.getFaceLiveImpl(response.live_route)?.doFace(activity, response)
                }
            }
        }
    }

}
