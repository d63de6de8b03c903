/*
 * Runs carrier one-click login on top of the shared third-party flow. authorizeCarrier asks
 * MobileOneLoginHelper for the masked phone and network type, stores them and tells the view to
 * show the mobile login page. oneClickLogin then requests an auth token through an
 * OnekeyLoginAdapter. A success finishes the login. A failure is reported and offered to
 * AccountFlowManager.handleError, and if that does not consume it the page is replaced with page
 * 3. The helper lives from onCreate or onResume until onStop, which destroys it.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.thirdparty.Logger2;
import com.bytedance.account.sdk.login.thirdparty.MobileOneLoginHelper;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.ThirdPartyLoginHelper;
import com.bytedance.account.sdk.login.ui.login.contract.OneClickLoginContract;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.platform.OnekeyLoginAdapter;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginPresenter extends BaseLoginPresenter<OneClickLoginContract.View2>
        implements ThirdPartyLoginHelper.LoginCallback, OneClickLoginContract.Presenter {
    /**
     * Null between onStop and the next onResume, so authorizeCarrier or oneClickLogin called in
     * that window would throw NullPointerException.
     */
    private MobileOneLoginHelper oneClickHelper;
    /**
     * mobile, carrier and carrierText stay null until authorizeCarrier succeeds, and the view
     * reads them through the getters.
     */
    private String mobile;
    private String carrier;
    private String carrierText;

    public MobileLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oneClickHelper = new MobileOneLoginHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper destroyed at the last stop is replaced when the page comes back.
        if (oneClickHelper == null) {
            oneClickHelper = new MobileOneLoginHelper();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        oneClickHelper.destroy();
        oneClickHelper = null;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    @Override
    public String getCarrierText() {
        return carrierText;
    }

    @Override
    public void authorizeCarrier() {
        // The loading indicator is skipped when the view is detached, but the phone-info request
        // is still sent.
        if (isViewAttached()) getView().showLoading();
        oneClickHelper.requestPhoneInfo(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle data) {
                if (!isViewAttached()) return;
                getView().dismissLoading();

                String mobileNumber = data.getString("security_phone");
                String carrierInfo = data.getString("net_type");
                // The carrier is set before setMobile because setMobile shows the page, and that
                // page can read getCarrier and getCarrierText.
                setCarrier(carrierInfo);
                setMobile(mobileNumber);
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                if (!isViewAttached()) return;

                getView().dismissLoading();
                // Replaces the page with page 3 and no arguments.
                showAuthError();
            }
        });
    }

    /**
     * Maps the network type to one of three carrier names and their display text, folding
     * "telecom_v2" into "telecom". Any other value leaves both fields at their previous values.
     */
    private void setCarrier(String carrierInfo) {
        if ("mobile".equals(carrierInfo)) {
            carrier = "mobile";
            carrierText = getContext().getString(LoginResources.StringRes.account_x_carrier_text_mobile);
        } else if ("telecom".equals(carrierInfo) || "telecom_v2".equals(carrierInfo)) {
            carrier = "telecom";
            carrierText = getContext().getString(LoginResources.StringRes.account_x_carrier_text_telecom);
        } else if ("unicom".equals(carrierInfo)) {
            carrier = "unicom";
            carrierText = getContext().getString(LoginResources.StringRes.account_x_carrier_text_unicom);
        }
    }

    private void setMobile(String mobile) {
        this.mobile = mobile;
        // Calls the view without checking attachment; its only caller has already checked.
        getView().showMobileLoginPage();
    }

    private void showAuthError() {
        getView().getNavigator().replace(3, null);
    }

    @Override
    public void oneClickLogin() {
        if (isViewAttached()) getView().showLoading();

        // The submit is reported before the token request, with carrier still null if
        // authorizeCarrier never succeeded.
        MonitorUtils.reportLoginSubmit("one_click", carrier);
        oneClickHelper.requestAuthToken(new OnekeyLoginAdapter(getContext(), AccountSdkConfig.getInstance().isDebugMode()) {
            @Override
            public void onLoginSuccess(LoginByTicketResponse loginResponse) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                AccountFlowManager.onLoginSuccess(loginSession);
                MonitorUtils.reportLoginResult("one_click", carrier, true, loginResponse.getUserInfo().isNewUser, 0, null);
                getView().getNavigator().finishLogin();
            }

            @Override
            public void onLoginError(AuthorizeErrorResponse errorResponse) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // Error types not matched by the switch keep type 0, code 0 and a null message.
                int errorType = 0;
                int errorCode = 0;
                String errorMessage = null;
                // The cast requires the adapter to deliver an OnekeyLoginErrorResponse, or it
                // throws ClassCastException.
                OnekeyLoginErrorResponse response = (OnekeyLoginErrorResponse) errorResponse;
                switch (response.errorType) {
                    // Types 2 and 3 both map to 102 and parse the platform's error code. A code of
                    // "1001" yields 1001, while a non-numeric code is logged and leaves the code
                    // at 0.
                    case 2:
                    case 3:
                        errorType = 102;
                        try {
                            errorCode = Integer.parseInt(response.platformErrorCode);
                        } catch (Exception e) {
                            Logger2.logError("MobileOneLoginPresenter", e.getMessage());
                        }
                        errorMessage = response.platformErrorMsg;
                        break;
                    // Type 4 maps to 103 and uses the SDK's own error code and message.
                    case 4:
                        errorType = 103;
                        errorCode = response.error;
                        errorMessage = response.errorMsg;
                        break;
                }


                // The context comes from the adapter's own getters, and getFrom is stored under
                // the key "carrier".
                JSONObject extra = new JSONObject();
                try {
                    extra.put("platform_app_id", getProviderAppId());
                    extra.put("auth_code", getToken());
                    extra.put("carrier", getFrom());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The failure is reported before handleError, so it is recorded even when
                // handleError consumes it.
                AccountFlowManager.onLoginFail(loginSession, LoginError.of(errorCode, errorMessage));
                MonitorUtils.reportLoginResult("one_click", carrier, false, false, errorCode, errorMessage);
                if (AccountFlowManager.handleError(loginSession, errorType, errorCode, errorMessage, extra, response.rawResult)) {
                    return;
                }

                // Unlike showAuthError, this fallback shows a toast and passes the carrier to page
                // 3.
                getView().showToast(MobileLoginPresenter.this.getContext().getResources().getString(LoginResources.StringRes.account_x_switch_login_type));
                Bundle bundle = new Bundle();
                bundle.putString("carrier", carrier);
                getView().getNavigator().replace(3, bundle);
            }
        });
    }
}
