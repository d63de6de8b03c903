// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the agreement pages' service; none is
// registered here, so the registry answers null and no agreement page opens.
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public interface ICJPayAgreementService {
    void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height,
            boolean isShowNextBtn, boolean isBackClose, Object listener);

    void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height,
            boolean isShowNextBtn, Object listener);
}
