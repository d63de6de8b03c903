/*
 * Mutable holder for face-verification settings. Every field has a default, so callers may set any
 * subset by name, and the class is marked as a CJPayObject.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class FaceVerifyParams(
    @JvmField var serverSource: String = "",
    @JvmField var clientSource: Int = 0,
    @JvmField var orderId: String = "",
    @JvmField var liveRoute: String = "",
    @JvmField var isShowDialog: Boolean = false,
    @JvmField var hostInfo: JSONObject = JSONObject(),
    @JvmField var showStyle: String = "",
    @JvmField var buttonDesc: String = "",
    @JvmField var uid: String = "",
) : CJPayObject
