// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the my-bank-cards card binding; none is
// registered here, so the registry answers null and no card is bound.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayFrontBindCardService {
    void startMyBankCardBindCardProcess(Activity activity, boolean needAuthGuide, String source, String bindCardType,
            int requestCode, JSONObject hostInfo, boolean isFromIndependent, ICJPayFrontBindCardCallBack callBack);
}
