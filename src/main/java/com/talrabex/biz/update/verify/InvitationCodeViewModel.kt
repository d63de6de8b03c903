/*
 * Verifies an invitation code and publishes the outcome to the UI through LiveData fields for
 * loading state, message text and the verification result. verifyInvitationCode posts the code
 * through a Retrofit service that is built once and then reused. One of two RxJava callbacks
 * handles the reply. Each callback updates the loading state, the message and the verifying flag,
 * and sends a result event. Events are logged only if setEventContextValue has been given a
 * non-null context before the reply arrives.
 */
package com.talrabex.biz.update.verify

import com.talrabex.biz.main.MainServiceLocator.mainService
import com.talrabex.biz.update.R
import com.talrabex.biz.update.updateService
import com.talrabex.biz.update.verify.net.InvitationCodeApi
import com.talrabex.common.arch.error.codes.ErrorCodeRange
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString4

class InvitationCodeViewModel : BaseViewModel() {

    companion object {}

    /**
     * The service is created on the first verification and reused for every later call.
     */
    private val apiLazy = lazy { RetrofitClient.createService(InvitationCodeApi::class.java) }

    private val mApi
        get() = apiLazy.value

    val messageLiveData = MainThreadLiveData<String>()
    val loadingState = MainThreadLiveData<LoadState>()
    val verifyingLiveData = MainThreadLiveData<Boolean>()
    val verifiedLiveData = MainThreadLiveData<Boolean>(false)
    private var eventContext: EventContext? = null

    fun verifyInvitationCode(code: String) {
        loadingState.setValueOnMainThread(LoadState.loading())
        var message: String? = null
        mApi.verifyInvitationCode(code)
            .subscribe(
                { response ->
                    loadingState.setValueOnMainThread(LoadState.success())
                    // Only a valid reply sets the outer test status to 1 and launches the main
                    // page. If updateService is null, the status is skipped but the page still
                    // launches.
                    if (response.valid) {
                        updateService?.setOuterTestStatus(1)
                        launchMainPage()
                        message = R.string.outertest_verify_success.getString4()
                    } else {
                        message = R.string.outertest_verify_fail.getString4()
                    }
                    // Valid and invalid replies both log the server's own status code and status
                    // message.
                    sendVerifyEvent(
                        code,
                        response.valid,
                        response.statusCode,
                        response.statusMessage
                    )
                    // This mirrors response.valid, so an invalid code posts false even though the
                    // request itself succeeded.
                    verifyingLiveData.setValueOnMainThread(response.valid)
                    messageLiveData.setValueOnMainThread(message)
                },
                {
                    loadingState.setValueOnMainThread(LoadState.error())
                    // The converted error code chooses the message. Code 1000010 shows the error's
                    // own msg, or an empty string if msg is null. A code inside ErrorCodeRange
                    // shows the network error text and also posts false to verifiedLiveData. Any
                    // other code shows the generic failure text.
                    val lunaError = it.toLunaError()
                    val errorCode = lunaError.errorCode
                    val errorMessage = when {
                        // 该错误码直接展示错误自带的信息
                        errorCode == 1000010 -> {
                            lunaError.msg?.let {
                                it
                            } ?: ""
                        }
                        ErrorCodeRange.isInRange(errorCode) -> {
                            verifiedLiveData.setValueOnMainThread(false)
                            R.string.arch_state_net_error.getString4()
                        }
                        else -> {
                            R.string.outertest_verify_fail.getString4()
                        }
                    }
                    messageLiveData.setValueOnMainThread(errorMessage)
                    verifyingLiveData.setValueOnMainThread(false)
                    // A failed request always logs success as false, with the converted error code
                    // and msg in place of server status fields.
                    sendVerifyEvent(
                        code,
                        false, errorCode, lunaError.msg
                    )
                }).addTo(this)
    }

    /**
     * A null context makes sendVerifyEvent drop every event silently.
     */
    fun setEventContextValue(eventContext: EventContext?) {
        this.eventContext = eventContext
    }

    private fun launchMainPage() {
        mainService?.createLaunchConfig()?.execute()
    }
    private fun sendVerifyEvent(inviteCode: String, success: Boolean, code: Int, errorMsg: String?) {
        // The boolean is logged as the literal string "success" or "fail".
        val event = VerifyResultEvent(inviteCode,if(success) "success" else "fail", code, errorMsg)
        eventContext?.getLogger()?.log(event)
    }
}
