// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a passed face check's data, sent with the trade confirm.
package com.android.ttcjpaysdk.thirdparty.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayFaceVerifyParam implements CJPayObject {
    public String face_veri_ticket = "";
    public String face_sdk_data = "";
    public String face_app_id = "";
    public String face_scene = "";

    public CJPayFaceVerifyParam() {
    }

    public CJPayFaceVerifyParam(String ticket, String sdkData, String appId, String scene) {
        face_veri_ticket = ticket;
        face_sdk_data = sdkData;
        face_app_id = appId;
        face_scene = scene;
    }

    /** Whether the face SDK's data is there. */
    public boolean hasSrc() {
        return !TextUtils.isEmpty(face_sdk_data);
    }

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
