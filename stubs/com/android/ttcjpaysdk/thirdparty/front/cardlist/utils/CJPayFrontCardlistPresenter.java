// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): posts the pre-trade card-list request to
// the pay server.
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

public class CJPayFrontCardlistPresenter {
    public void fetchFrontCardlistInfo(String bizContent, ICJPayCallback callback) {
        String method = "bytepay.cashdesk.pre_trade";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, bizContent, null, null),
                CJPayParamsUtils.getNetHeaderData(url, method, null), callback);
    }
}
