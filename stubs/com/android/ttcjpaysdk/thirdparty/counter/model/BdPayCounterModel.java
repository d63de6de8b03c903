// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier model's requests to the pay
// server; here, turning password-free pay on.
package com.android.ttcjpaysdk.thirdparty.counter.model;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;

import org.json.JSONObject;

public class BdPayCounterModel implements MvpModel {
    public ICJPayRequest openPayWithoutPwd(JSONObject bizContent, ICJPayNetWorkCallback<CJPayWithoutPwdResponse> callback) {
        String method = "bytepay.member_product.open_nopwd";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        return CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, bizContent.toString(), null, null),
                CJPayParamsUtils.getNetHeaderData(url, method, null), callback);
    }
}
