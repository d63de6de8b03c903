// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the face check a verification asks for. None is registered in this build.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayFaceCheckService {
    void setCounterCommonParams(JSONObject params);

    JSONObject getFaceVerifyParams(String outTradeNo, int source, String scene, String verifyChannel, JSONObject hostInfo, boolean isFirst);

    JSONObject getFaceVerifyParams(String outTradeNo, int source, String scene, String verifyChannel, JSONObject hostInfo, boolean isFirst,
                                   String showStyle, String buttonDesc, String uid);

    void gotoCheckFace(Activity activity, JSONObject params, ICJPayFaceCheckCallback callback);

    void gotoCheckFaceAgain(Activity activity, JSONObject params, ICJPayFaceCheckCallback.ICJFaceDialogCallback callback);

    void logFaceResultEvent(android.content.Context context, String isCheckFace, JSONObject response);

    void dismissDialog();

    void release();
}
