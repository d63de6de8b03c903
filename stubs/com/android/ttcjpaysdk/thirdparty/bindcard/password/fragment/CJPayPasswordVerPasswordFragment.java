// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the page that checks the user's pay
// password before a card is bound, with the pay server.
package com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.bindcard.R;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordBaseActivity;

import org.json.JSONObject;

public class CJPayPasswordVerPasswordFragment extends CJPayPasswordInputBaseFragment {
    @Override
    protected int getTitleRes() {
        return R.string.cj_pay_input_pay_password;
    }

    @Override
    protected void onPasswordComplete(String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("member_biz_order_no", getStringParam("param_member_biz_order_no"));
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        post("bytepay.member_product.verify_password", password, body, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject response = json.optJSONObject("response");
                if (response != null && "MP000000".equals(response.optString("code"))) {
                    if (getActivity() instanceof CJPayPasswordBaseActivity) ((CJPayPasswordBaseActivity) getActivity()).onFinish();
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                JSONObject response = json.optJSONObject("response");
                showError(response != null ? response.optString("msg") : json.optString("error_message"));
            }
        });
    }
}
