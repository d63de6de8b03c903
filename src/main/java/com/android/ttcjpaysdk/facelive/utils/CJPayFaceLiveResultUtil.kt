/*
 * Reads a face-check result JSON. Success needs the boolean success flag plus a non-empty
 * jsonData.sdk_data string. Missing fields give false or an empty string instead of throwing.
 */
package com.android.ttcjpaysdk.facelive.utils

import org.json.JSONObject

object CJPayFaceLiveResultUtil {

    fun isFaceCheckSuccess(jsonObject: JSONObject): Boolean {
        return jsonObject.optBoolean("success") && getFaceSdkData(jsonObject).isNotEmpty()
    }

    fun getFaceSdkData(jsonObject: JSONObject): String {
        return jsonObject.optJSONObject("jsonData")?.optString("sdk_data") ?: ""
    }

    fun getFaceLiveErrorMsg(jsonObject: JSONObject): String {
        return jsonObject.optString("errorMsg")
    }

    fun getFaceLiveErrorCode(jsonObject: JSONObject): String {
        return jsonObject.optString("errorCode")
    }

}
