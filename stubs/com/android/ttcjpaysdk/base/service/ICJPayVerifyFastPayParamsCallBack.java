// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a fast payment's caller hands its verification.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;

import org.json.JSONObject;

public interface ICJPayVerifyFastPayParamsCallBack {
    JSONObject getTradeConfirmParams();

    JSONObject getProcessInfo();

    JSONObject getHttpRiskInfo(boolean isRetry);

    String getAppId();

    String getMerchantId();

    String getButtonColor();

    String getMobileMask();

    String getBankName();

    String getCardNoMask();

    boolean isCardInactive();

    String getRealName();

    String getCertificateType();

    String getMobile();

    String getUid();

    View.OnClickListener getErrorDialogClickListener(int errorCode, CJPayCommonDialog errorDialog, Activity context,
                                                     String returnUrl, String scheme, String title, View.OnClickListener listener);

    JSONObject parseTradeConfirmResponse(JSONObject data);

    JSONObject getCommonLogParams();

    JSONObject getKeepDialogInfo();

    String getVerifyChannel();

    String getOutTradeNo();

    String getJumpUrl();

    String getPwdMsg();
}
