// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): how a fast payment's verification ends.
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

public interface ICJPayVerifyFastPayResultCallBack {
    void onSuccess(JSONObject tradeQueryInfo, boolean isNormalHeight);

    void onFailed(JSONObject response, boolean isNormalHeight);

    void onCancel();

    void onShowLoading();

    void onHideLoading(String loadingText);
}
