// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the page that sets the new pay password
// of a card binding: the password twice, then to the pay server with the card-sign token.
package com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.bindcard.R;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;

import org.json.JSONObject;

public class CJPayPasswordSetPasswordFragment extends CJPayPasswordInputBaseFragment {
    private String firstPassword;

    @Override
    protected int getTitleRes() {
        return R.string.cj_pay_set_password_title;
    }

    @Override
    protected void onPasswordComplete(String password) {
        if (firstPassword == null) {
            firstPassword = password;
            titleView.setText(R.string.cj_pay_set_password_again);
            showError("");
            return;
        }
        if (!firstPassword.equals(password)) {
            firstPassword = null;
            titleView.setText(R.string.cj_pay_set_password_title);
            showError(getString(R.string.cj_pay_set_password_mismatch));
            return;
        }
        JSONObject body = new JSONObject();
        Object sign = getSerializableParamOrNull(CJPayPasswordSetPasswordActivity.PARAM_SIGN_SMS_TOKEN);
        try {
            if (sign instanceof CJPaySmsSignBean) body.put("sign_order_no", ((CJPaySmsSignBean) sign).sign_order_no);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        post("bytepay.member_product.set_password", password, body, new ICJPayCallback() {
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
                firstPassword = null;
                titleView.setText(R.string.cj_pay_set_password_title);
                JSONObject response = json.optJSONObject("response");
                showError(response != null ? response.optString("msg") : json.optString("error_message"));
            }
        });
    }
}
