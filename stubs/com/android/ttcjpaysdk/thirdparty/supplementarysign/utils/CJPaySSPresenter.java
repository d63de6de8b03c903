// Stand-in for the CJPay SDK (a billing service, not rebuilt): the card-sign requests to the pay server (send the
// SMS code, sign the card with it), which can be cancelled together.
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CJPaySSPresenter {
    private final List<ICJPayRequest> requests = new ArrayList<>();

    public void sendSignSms(CJPaySSUpdateCardInfoBean card, ICJPayCallback callback) {
        request("bytepay.member_product.send_sign_sms", body(card), callback);
    }

    public void signCard(CJPaySSUpdateCardInfoBean card, String smsCode, String smsToken, ICJPayCallback callback) {
        JSONObject body = body(card);
        try {
            body.put("sms", smsCode).put("sms_token", smsToken);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        request("bytepay.member_product.sign_card", body, callback);
    }

    public void cancelRequest() {
        for (ICJPayRequest request : requests) request.cancel();
        requests.clear();
    }

    private static JSONObject body(CJPaySSUpdateCardInfoBean card) {
        JSONObject body = new JSONObject();
        try {
            if (card != null) body.put("bank_card_id", card.bank_card_id);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        return body;
    }

    private void request(String method, JSONObject body, ICJPayCallback callback) {
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        requests.add(CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, body.toString(), null, null),
                CJPayParamsUtils.getNetHeaderData(url, method, null), callback));
    }
}
