/*
 * Holds the fields of a new-card response, defaulting to empty strings and fresh objects so no
 * field starts null. toJSON serializes the whole object through CJPayJsonParser.
 */
package com.android.ttcjpaysdk.thirdparty.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo

import org.json.JSONObject

class CJPayNewCardData(
    var process_info: String = "",
    var sign_no: String = "",
    var token: String = "",

    var payResponseCode: String = "",
    // 人脸识别的信息
    var faceVerifyInfo: CJPayFaceVerifyInfo = CJPayFaceVerifyInfo(),

    var button_info: CJPayButtonInfo = CJPayButtonInfo()
) : CJPayObject {

    fun toJSON(): JSONObject {
        return CJPayJsonParser.toJsonObject(this)
    }
}
