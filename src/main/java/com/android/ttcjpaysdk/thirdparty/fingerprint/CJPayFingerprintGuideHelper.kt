/*
 * Runs the fingerprint-enable guide: showFingerprintGuide starts fingerprint auth through the
 * fingerprint service and then shows a dialog about 200 ms later, unless auth has already
 * finished. Auth results come back through auth's callback object. Success dismisses the dialog
 * and asks the service to enable fingerprint, with the result going to FingerprintEnableCallback.
 * A third failed read or a system error goes through handleVerifyFingerprintError. The failure
 * count and cancel flags live on the single shared instance, so releaseFingerprintGuide must run
 * between guides to reset them.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import org.json.JSONObject
import javax.crypto.Cipher
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so every guide shares the one companion instance and its flags,
 * counter and handler.
 */
class CJPayFingerprintGuideHelper private constructor() {
    private var systemCancelFingerprint = false
    /**
     * Set when the user taps cancel; onAuthError reads it so that a later error skips the failure
     * toast and event.
     */
    private var manualCancelFingerprint = false
    /**
     * Counts failed reads for the current guide; reaching 3 ends the guide through the error path.
     */
    private var fingerCheckFailedTimes = 0

    private val fingerprintService =
        CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
    /**
     * Runnables posted with the dialog as token can be dropped in one call with
     * removeCallbacksAndMessages(fingerprintDialog).
     */
    private val handler = Handler(Looper.getMainLooper())
    fun Activity?.isAlive() = this != null && isFinishing.not()
    fun Activity?.ifAlive(then: Activity.() -> Unit) {
        if (this != null && isFinishing.not()) {
            this.then()
        }
    }

    companion object {
        @JvmField
        val instance = CJPayFingerprintGuideHelper()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Nothing else in this class resets the counter. If a guide ends after 2 failures and this is
     * skipped, the next guide gives up on its first failure.
     */
    fun releaseFingerprintGuide() {
        systemCancelFingerprint = false
        manualCancelFingerprint = false
        fingerCheckFailedTimes = 0
    }

    fun showFingerprintGuide(context: Context, themeResId: Int, isSingleBtn: Boolean,
                             isFingerprintIconWithGrayCircle: Boolean = false, processInfo: JSONObject?,
                             uid: String?, hostInfo: JSONObject?, tradeNo: String?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        val fingerprintDialog = CJPayFingerprintDialog(context, themeResId, isSingleBtn, isFingerprintIconWithGrayCircle)

        fingerprintDialog.setBtnSingleClick(View.OnClickListener {
            kotlin.runCatching {
                onFingerprintGuideCallback ?.onFingerprintDialogCancelClickEvent()
                // The flag is set before cancelFingerprintVerify, so any onAuthError that arrives
                // afterwards is ignored.
                manualCancelFingerprint = true
                (context as? Activity).ifAlive {
                    if (fingerprintDialog.isShowing) {
                        fingerprintDialog.dismiss()
                    }
                }
                fingerprintService ?.cancelFingerprintVerify()
            }
        })
        fingerprintDialog.setBtnSingleText(context.getString(R.string.cj_pay_common_dialog_cancel))
        // Auth starts before the show is queued, so a result that arrives within 200 ms can cancel
        // the pending show by token.
        auth(context, fingerprintDialog, processInfo, uid, hostInfo, tradeNo, onFingerprintGuideCallback)

        // the dialog appears shortly after the fingerprint check has been started
        handler.postAtTime ({
            (context as Activity).ifAlive {
                fingerprintDialog.show()
            }
        }, fingerprintDialog, SystemClock.uptimeMillis() + 200)
        // The impression event fires right away, before the delayed show has run.
        onFingerprintGuideCallback ?.onFingerprintDialogImpEvent()
    }

    fun auth(context: Context, fingerprintDialog: CJPayFingerprintDialog, processInfo: JSONObject?, uid: String?, hostInfo: JSONObject?, tradeNo: String?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        // The cast requires context to be an Activity. After it, context is smart-cast, which lets
        // the callbacks below pass it to methods that take an Activity.
        fingerprintService?.auth(context as Activity, object : ICJPayFingerprintAuthCallback {
            override fun onAuthSucceeded(cipher: Cipher?) {
                onAuthSucceeded(context, fingerprintDialog, cipher, processInfo, uid, hostInfo, tradeNo, onFingerprintGuideCallback)
            }

            override fun onAuthFailed() {
                onAuthFailed(context, fingerprintDialog, onFingerprintGuideCallback)
                // Internal handling runs before the host's event callback is notified.
                onFingerprintGuideCallback ?.onAuthFailedEvent()
            }

            override fun onAuthError() {
                onAuthError(context, fingerprintDialog, onFingerprintGuideCallback)
                onFingerprintGuideCallback ?.onAuthErrorEvent()
            }
        })
    }

    private fun onAuthSucceeded(context: Activity, fingerprintDialog: CJPayFingerprintDialog, cipher: Cipher?, processInfo: JSONObject?, uid: String?, hostInfo: JSONObject?, tradeNo: String?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        // Drops the pending delayed show if auth succeeds before the dialog appears.
        handler.removeCallbacksAndMessages(fingerprintDialog)
        context.ifAlive {
            if (fingerprintDialog.isShowing) {
                fingerprintDialog.dismiss()
            }
            fingerprintService ?.enableFingerprint(this, cipher, processInfo, uid, hostInfo, tradeNo,
                    FingerprintEnableCallback(onFingerprintGuideCallback, context))
        }
    }

    private fun onAuthFailed(context: Activity, fingerprintDialog: CJPayFingerprintDialog, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        // For example, the first failure gives 1 and the title turns red for 1000 ms; the third
        // gives 3 and takes the error path.
        fingerCheckFailedTimes += 1
        // give up after three failed fingerprint checks
        if (fingerCheckFailedTimes >= 3) {
            handleVerifyFingerprintError(fingerprintDialog, context, onFingerprintGuideCallback)
        } else {
            fingerprintDialog.run {
                if (isShowing) {
                    context.ifAlive {
                        fingerprintDialog.setTitle(getString(R.string.cj_pay_fingerprint_try_again), resources.getColor(R.color.cj_pay_color_red))
                        // This is posted without a token, so
                        // removeCallbacksAndMessages(fingerprintDialog) does not cancel it. Only
                        // the ifAlive check guards it.
                        handler.postDelayed({
                            ifAlive {
                                fingerprintDialog.setTitle(getString(R.string.cj_pay_fingerprint_verify_tips),
                                        resources.getColor(R.color.cj_pay_color_black_34))
                            }
                        }, 1000)
                    }
                }
            }
        }
    }

    private fun onAuthError(context: Activity, fingerprintDialog: CJPayFingerprintDialog, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        // An error that follows a user cancel is treated as expected and not reported.
        if (!manualCancelFingerprint) {
            systemCancelFingerprint = true
            handleVerifyFingerprintError(fingerprintDialog, context, onFingerprintGuideCallback)
        }
    }

    /**
     * Shared by the third failure and by system errors. It cancels the pending show, stops
     * verification, dismisses the dialog, shows a toast and notifies the host.
     */
    private fun handleVerifyFingerprintError(fingerprintDialog: CJPayFingerprintDialog, context: Activity?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        handler.removeCallbacksAndMessages(fingerprintDialog)
        fingerprintService ?.cancelFingerprintVerify()
        if (fingerprintDialog.isShowing && context.isAlive()) {
            fingerprintDialog.dismiss()
        }
        CJPayBasicUtils.displayToast(context ?.applicationContext, R.string.cj_pay_fingerprint_enable_failed_new)
        onFingerprintGuideCallback ?.onHandleVerifyFingerprintErrorEvent()
    }
}
