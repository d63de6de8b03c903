/*
 * Reports face-liveness analytics events through CJPayCallBackCenter. Each event starts from a
 * copy of counterParams, merges in the per-call values and then sets alivecheck_style from
 * liveChannel. Clicks on the fail dialog also write a shared-preferences flag, so events logged
 * after the first such click report fail_before as "1". counterParams and liveChannel are shared
 * mutable state that callers set before logging.
 */
package com.android.ttcjpaysdk.facelive.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import org.json.JSONObject

object CJPayFaceLiveLogUtil {

    /**
     * Preference key read as "0" until the first fail-dialog click writes "1"; the stored value
     * feeds every fail_before field.
     */
    const val TTCJPAY_SP_KEY_FACE_CHECK_FAILED = "ttcjpay_sp_key_face_check_failed"

    const val EVENT_ALIVE_CHECK_GUIDE_IMP = "wallet_alivecheck_firstasignment_guide_imp"
    const val EVENT_ALIVE_CHECK_INTERNAL_ERROR = "wallet_alivecheck_internal_error"
    const val EVENT_ALIVE_CHECK_FAIL_POP = "wallet_alivecheck_fail_pop"
    const val EVENT_ALIVE_CHECK_RESULT = "wallet_alivecheck_result"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_IMP = "wallet_alivecheck_safetyassurace_imp"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CONTRACT_CLICK = "wallet_alivecheck_safetyassurace_contract_click"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CLICK = "wallet_alivecheck_safetyassurace_click"

    const val EVENT_ALIVE_CHECK_FAIL_POP_CLICK = "wallet_alivecheck_fail_pop_click"
    const val EVENT_ALIVE_CHECK_CONTRACT_CLICK = "wallet_alivecheck_firstasignment_guide_contract_click"
    const val EVENT_ALIVE_CHECK_NEXT_CLICK = "wallet_alivecheck_firstasignment_guide_next_click"

    /**
     * Base parameters copied into every event; logEvent never mutates this object.
     */
    var counterParams: JSONObject? = null
    var liveChannel: Int = 0

    /**
     * The event is logged before the flag is written. So the first fail-dialog click reports
     * fail_before "0", and later clicks report "1". enter_from is "1" on a first sign and "2"
     * otherwise.
     */
    fun logFailDialogClickEvent(context: Context, hasSrc: Boolean, type: String) {
        logEvent(
            context, EVENT_ALIVE_CHECK_FAIL_POP_CLICK, hashMapOf(
                "alivecheck_type" to if (hasSrc) "1" else "0",
                "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
                "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
                "button_type" to type,
            )
        )
        CJPaySharedPrefUtils.singlePutStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "1")
    }

    fun logFaceResultEvent(
        context: Context,
        type: String,
        result: String,
        failCode: String,
        failReason: String
    ) {
        // type is passed through unchanged as alivecheck_type, and url is always the same fixed
        // constant.
        logEvent(
            context, EVENT_ALIVE_CHECK_RESULT, hashMapOf(
                "alivecheck_type" to type,
                "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
                "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
                "url" to "tp.cashdesk.trade_confirm",
                "fail_code" to failCode,
                "fail_reason" to failReason,
                "result" to result,
            )
        )
    }

    fun logEvent(context: Context?, eventName: String, paramMap: HashMap<String, String>? = null) {
        // Copying via a toString round trip keeps counterParams unchanged across events.
        val paramsTemp = if (counterParams == null) JSONObject() else JSONObject(counterParams.toString())
        if (paramMap != null) {
            // Map entries overwrite base keys of the same name. For example, base {"a":"x"} with
            // map {"a":"y"} sends "a":"y".
            for (key in paramMap.keys) {
                paramsTemp.put(key, paramMap[key])
            }
        }
        // Set last, so it overrides any alivecheck_style coming from either the base or the map.
        paramsTemp.safePut("alivecheck_style", liveChannel)

        CJPayCallBackCenter.getInstance().onEvent(eventName, paramsTemp)
    }
}
