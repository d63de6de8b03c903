/*
 * Validates a phone number and sends a text verification code with type 24. On success it shows
 * code input and navigates to page 1000 with the number, area code and carrier. A failure is
 * reported to MonitorUtils, then offered to AccountFlowManager.handleError, and is shown as an
 * error tip only if that does not consume it.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.ThirdPartyLoginHelper;
import com.bytedance.account.sdk.login.ui.login.contract.SendCodeContract;
import com.bytedance.sdk.account.AccountSdkCallback;
import com.bytedance.sdk.account.AccountSdkResponse;
import com.bytedance.sdk.account.impl.BDAccountCommonApiImpl;
import com.bytedance.sdk.account.param.SendCodeParam;
import com.bytedance.sdk.account.response.SendCodeResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodePresenter extends BaseLoginPresenter<SendCodeContract.View2>
        implements ThirdPartyLoginHelper.LoginCallback, SendCodeContract.Presenter {
    /**
     * Read from savedInstanceState in onCreate and forwarded to the next page; it stays null when
     * no state was saved.
     */
    private String carrier;

    public SendCodePresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            carrier = savedInstanceState.getString("carrier");
        }
        // A static setter, so each onCreate sets the six-digit choice for SendCodeParam as a whole
        // rather than for this presenter.
        SendCodeParam.setIs6Digits(isSixDigitCode());
    }

    @Override
    public void sendCode4(final String areaCode, final String mobile, final boolean needMaskMobile) {
        // Joined without a separator, so "+1" and "5550100" become "+15550100".
        String mobileNum = areaCode + mobile;
        // Only a number that looks like a mobile but fails validation is blocked; input that does
        // not look like a mobile number is still sent.
        if (AccountStore.looksLikeMobileNum(mobileNum) && !AccountStore.isValidMobileNum(mobileNum)) {
            if (isViewAttached()) {
                getView().showErrorTip(getContext().getString(LoginResources.StringRes.account_x_mobile_num_error_tips));
            }
        } else {
            KeyboardUtils.hideKeyboard(getContext());
            // Unlike the error tip above, this call does not check attachment.
            getView().showLoading();
            BDAccountCommonApiImpl.instance().sendCode(new SendCodeParam.Builder(mobileNum, 24).build(),
                    new AccountSdkCallback<SendCodeResponseData>() {
                        @Override
                        public void onSuccess(AccountSdkResponse<SendCodeResponseData> accountSdkResponse) {
                            if (!isViewAttached()) return;

                            getView().dismissLoading();
                            getView().showCodeInput();
                            Bundle args = new Bundle();
                            // The next page receives the mobile without its area code, which is
                            // passed separately.
                            args.putInt("from_account_page", 4);
                            args.putString("mobile_num", mobile);
                            args.putString("area_code", areaCode);
                            args.putString("carrier", carrier);
                            args.putBoolean("need_mask_mobile", needMaskMobile);
                            getView().getNavigator().navigate(1000, args);
                            // Reported after navigation, with the same type 24 used in the
                            // request.
                            MonitorUtils.reportSendSms(loginSession, false, 24, "text", true, 0, null);
                        }

                        @Override
                        public void onError(AccountSdkResponse<SendCodeResponseData> accountSdkResponse) {
                            if (isViewAttached()) {
                                getView().dismissLoading();
                                // An empty server message falls back to defaultErrorMsg, and that
                                // fallback is used for both the report and the tip.
                                String errorMessage = TextUtils.isEmpty(accountSdkResponse.errorMessage) ? defaultErrorMsg : accountSdkResponse.errorMessage;
                                MonitorUtils.reportSendSms(loginSession, false, 24, "text", false, accountSdkResponse.errorCode, errorMessage);
                                // Requires accountSdkResponse.data to be non-null; only its
                                // jsonResult may be missing.
                                JSONObject response = accountSdkResponse.data.jsonResult != null ? accountSdkResponse.data.jsonResult.optJSONObject("data") : null;

                                JSONObject params = new JSONObject();
                                try {
                                    params.put("mobile", mobile);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Error type 100 marks a send-code failure. If handleError returns
                                // true, no tip appears.
                                if (AccountFlowManager.handleError(loginSession, 100, accountSdkResponse.errorCode, errorMessage, params, response)) {
                                    return;
                                }

                                getView().showErrorTip(errorMessage);
                            }
                        }
                    });
        }
    }

}
