/*
 * Reports analytics events for the real-name authorization flow through CJPayCallBackCenter,
 * reading parameters from companion-object state that init and initBusiParams set beforehand. Two
 * paths build the payload: logEvent and logResult start from getCommonLogParamsForRealName and
 * merge the eventTrack JSON string, while onEvent starts from the CJPayParamsUtils common params
 * and adds the business flags, passing caller fields as a separate object. Both paths also merge
 * CJPayRealNameAuthService.getExtParams(). Calls made before init or initBusiParams use the field
 * defaults.
 */
package com.android.ttcjpaysdk.base.auth.utils

import android.os.Build
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import org.json.JSONArray
import org.json.JSONObject

class CJPayAuthLogUtils {

    companion object {
        /**
         * These are process-wide values shared by every caller. The defaults are 1 for
         * needidentify, 0 for the other flags, and empty for the strings and the array.
         */
        private var haspass = 0
        private var is_onestep = 0
        private var show_onestep = 0
        private var needidentify = 1
        private var activity_info = JSONArray()
        private var appId = ""
        private var merchantId = ""
        private var eventTrack = ""


        fun init(appId: String, merchantId: String, eventTrack: String) {
            this.appId = appId
            this.merchantId = merchantId
            this.eventTrack = eventTrack
        }

        /**
         * Feeds only onEvent; the logEvent and logResult path ignores these flags.
         */
        fun initBusiParams(
            needidentify: Int, haspass: Int, show_onestep: Int,
            is_onestep: Int, activity_info: JSONArray
        ) {
            this.needidentify = needidentify
            this.haspass = haspass
            this.show_onestep = show_onestep
            this.is_onestep = is_onestep
            this.activity_info = activity_info
        }

        fun logPageShow() {
            logEvent("finance_account_paytobusiness_auth_imp1")
        }

        fun logNextStep() {
            logEvent("finance_account_paytobusiness_auth_click1")
        }

        fun logPageClose() {
            logEvent("finance_account_paytobusiness_auth_close1")
        }

        fun logNotMeClick() {
            logEvent("finance_account_paytobusiness_notme_click")
        }

        fun logNotMeDialogShow() {
            logEvent("finance_account_paytobusiness_auth_notme_pop_imp1")
        }

        fun logNotMeRejectClick() {
            logEvent("finance_account_paytobusiness_auth_notme_pop_click1")
        }

        /**
         * Callers pass only app_id, so front_style and type take their defaults, and an empty
         * value also falls back to the default. Any exception leaves the object partly filled
         * rather than failing. Extra params are added after the fixed keys.
         */
        private fun getCommonLogParamsForRealName(
            app_id: String?,
            front_style: String? = "通用版本一",
            type: String? = "0",
            identity_type: String? = null
        ): JSONObject {
            val param = JSONObject()
            try {
                param.put("app_id", app_id)
                param.put("os_name", "Android" + Build.VERSION.RELEASE)
                param.put("front_style", if (TextUtils.isEmpty(front_style)) "通用版本一" else front_style)
                param.put("aid", CJPayHostInfo.aid)
                param.put("type", if (TextUtils.isEmpty(type)) "0" else type)
                param.put("scene", identity_type)
                param.put("params_for_special", "tppp")
                param.put("version","CJPay-" + CJPayBasicUtils.getRealVersion())
                val extParams = CJPayRealNameAuthService.getExtParams()
                if (extParams != null) {
                    for (pair in extParams) {
                        safePut(param, pair.first, pair.second)
                    }
                }
            } catch (e: Exception) {
            }
            return param
        }

        /* -------------认证页面相关事件------------- */
        // 认证页面展示
        fun walletBusinesstopayAuthImp() {
            onEvent("wallet_businesstopay_auth_imp", JSONObject())
        }

        // 认证页面点击
        fun walletBusinesstopayAuthClick(buttonName: Int)
        {
            val jsonParams = JSONObject()
            try {
                // button_name is stored as a number, not a string.
                jsonParams.put("button_name", buttonName)
            } catch (e: Exception)
            {
                e.printStackTrace()
            }
            onEvent("wallet_businesstopay_auth_click", jsonParams)
        }

        // 认证失败展示
        fun walletBusinesstopayAuthFailImp() {
            onEvent("wallet_businesstopay_auth_fail_imp", JSONObject())
        }

        // 认证失败页面点击
        fun walletBusinesstopayAuthFailClick() {
            onEvent("wallet_businesstopay_auth_fail_click", JSONObject())
        }

        private fun onEvent(event: String, ps: JSONObject) {
            // A null host info passes null merchant and app ids to the common-param builder.
            val btParams =
                CJPayParamsUtils.getCommonLogParams(
                    CJPayRealNameAuthService.getHostInfo()?.merchantId,
                    CJPayRealNameAuthService.getHostInfo()?.appId
                )

            try {
                // These are written after the common params, so they replace any same-named keys
                // from them.
                btParams.put("needidentify", needidentify)
                btParams.put("haspass", haspass)
                btParams.put("is_onestep", is_onestep)
                btParams.put("show_onestep", show_onestep)
                btParams.put("activity_info", activity_info)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val extParams =
                CJPayRealNameAuthService.getExtParams()
            if (extParams != null) {
                for (pair in extParams) {
                    safePut(btParams, pair.first, pair.second)
                }
            }
            // The ps object goes to onEvent as a separate argument rather than being merged into
            // btParams.
            CJPayCallBackCenter.getInstance().onEvent(event, btParams, ps)
        }

        fun logResult(
            result: String,
            url: String,
            failCode: String,
            failReason: String
        ) {
            val btParams = getCommonLogParamsForRealName(appId)
            // eventTrack keys go in first, so result, url, fail_code and fail_reason win over
            // same-named tracking keys.
            addEventParams(btParams, eventTrack)
            btParams.put("result", result)
            btParams.put("url", url)
            btParams.put("fail_code", failCode)
            btParams.put("fail_reason", failReason)
            CJPayCallBackCenter.getInstance()
                .onEvent("finance_account_paytobusiness_auth_result1", btParams)
        }

        /**
         * Shared by the six page-level log methods; it sends only the common and tracking params,
         * with no event-specific fields.
         */
        private fun logEvent(event: String) {
            val btParams = getCommonLogParamsForRealName(appId)
            addEventParams(btParams, eventTrack)
            CJPayCallBackCenter.getInstance().onEvent(event, btParams)
        }

        private fun addEventParams(
            param: JSONObject?,
            eventString: String
        ) {
            if (!TextUtils.isEmpty(eventString)) {
                try {
                    // eventTrack must be a JSON object string. Malformed text is caught here and
                    // adds no key, but the event is still sent.
                    val jsonObject = JSONObject(eventString)
                    val keys: Iterator<String> = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // optString turns each value into text, so a number 3 becomes "3" and a
                        // nested object becomes its JSON string.
                        val value: String = jsonObject.optString(key)
                        param?.put(key, value)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
