/*
 * Drives one-tap phone binding in two steps. First, authorizePhone asks the helper for the phone
 * and carrier, stores them and tells the view. Then oneKeyBind requests an auth token through a
 * bind adapter and handles the result. Failures are notified to the flow manager, reported to
 * monitoring and offered to the flow config's handleError; anything left over becomes a dialog or
 * a toast. Every callback checks isViewAttached first, and the helper lives from onCreate to
 * onDestroy.
 */
package com.bytedance.account.sdk.login.ui.bind.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.thirdparty.Logger2;
import com.bytedance.account.sdk.login.thirdparty.MobileOneLoginHelper;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.ui.bind.contract.OneKeyBindContract;
import com.bytedance.account.sdk.login.ui.widget.LoginDialog;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.OneBindMobileQueryObj;
import com.bytedance.sdk.account.platform.OnekeyBindAdapter;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyBindPresenter extends BaseBindPresenter<OneKeyBindContract.View2> implements OneKeyBindContract.Presenter {

    /** onekeylogin sdk执行的helper */
    private MobileOneLoginHelper authHelper;

    /** 手机号 */
    private String phone;

    /** 运营商类型 */
    private String carrierType;

    /** 运营商显示的字样 */
    private String carrierText;

    public OneKeyBindPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        // Created here and destroyed in onDestroy, so authorizePhone and oneKeyBind need onCreate
        // to have run first.
        authHelper = new MobileOneLoginHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy has dismissed any dialog, then releases the helper.
        authHelper.destroy();
    }

    @Override
    public String getPhone() {
        // Null until authorizePhone succeeds.
        return phone;
    }

    @Override
    public String getCarrierType() {
        return carrierType;
    }

    @Override
    public String getCarrierText() {
        return carrierText;
    }

    /**
     * 调用本机号码一键登录：获取预取号
     */
    @Override
    public void authorizePhone() {
        // Loading is dismissed in both callbacks, but only while the view is still attached.
        getView().showLoading();
        authHelper.requestPhoneInfo(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    String phone = bundle.getString("security_phone");
                    /* mobile, telecom, unicom：移动、电信、联通 */
                    String carrier = bundle.getString("net_type");
                    // The carrier is set before savePhone, so getCarrierType and getCarrierText
                    // are already filled when the view's onPhoneAuthorized fires.
                    setCarrier(carrier);
                    savePhone(phone);
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // Every authorization error leads to the same replacement page.
                    showBindError();
                }
            }
        });
    }

    /**
     * Maps the helper's network type to carrierType and a localized text, with both telecom_v2 and
     * telecom becoming telecom. Matching is exact and case-sensitive; any other value, including
     * null, leaves both fields as they were.
     */
    private void setCarrier(String carrier) {
        if ("mobile".equals(carrier)) {
            carrierType = "mobile";
            carrierText = getContext().getString(LoginResources.string.account_x_carrier_text_mobile);

        } else if ("telecom_v2".equals(carrier) || "telecom".equals(carrier)) {
            carrierType = "telecom";
            carrierText = getContext().getString(LoginResources.string.account_x_carrier_text_telecom);

        } else if ("unicom".equals(carrier)) {
            carrierType = "unicom";
            carrierText = getContext().getString(LoginResources.string.account_x_carrier_text_unicom);
        }
    }

    private void savePhone(String phone) {
        this.phone = phone;
        getView().onPhoneAuthorized();
    }


    private void showBindError() {
        // Replaces the current page with page 50 and no arguments instead of pushing on top of it.
        getView().getNavigator().replaceWith(50, null);
    }

    @Override
    public void oneKeyBind() {
        // Submission is reported before loading starts, so it is counted even when binding later
        // fails.
        MonitorUtils.reportBindMobileSubmit(getContext(), null, "oneclick_bind");
        getView().showLoading();
        authHelper.requestAuthToken(new OnekeyBindAdapter(getContext()) {

            @Override
            public void onBindError(AuthorizeErrorResponse errorResponse) {
                if (isViewAttached()) {
                    getView().dismissLoading();

                    // The cast requires the adapter to deliver an OnekeyLoginErrorResponse.
                    OnekeyLoginErrorResponse response = (OnekeyLoginErrorResponse) errorResponse;
                    // These defaults stay for any errorType other than 2, 3 or 4: scene 0, code 0
                    // and no message.
                    int scene = 0;
                    int errorCode = 0;
                    String errorMsg = null;

                    /* 识别错误类型 */
                    switch (response.errorType) {
                        // Type 4 takes the response's own error and errorMsg, with scene 107.
                        case 4:
                            errorCode = response.error;
                            errorMsg = response.errorMsg;
                            scene = 107;
                            break;

                        // Types 2 and 3 use the platform fields. For example, a platformErrorCode
                        // of "abc" fails to parse and is logged, so errorCode stays 0 while scene
                        // becomes 102.
                        case 2:
                        case 3:
                            try {
                                errorCode = Integer.parseInt(response.platformErrorCode);
                            } catch (Exception e) {
                                Logger2.error("MobileOneBindPresenter", e.getMessage());
                            }
                            errorMsg = response.platformErrorMsg;
                            scene = 102;
                            break;
                    }

                    // The failure is notified and reported before handleError runs, so both happen
                    // even when the flow config then consumes the error.
                    AccountFlowManager.notifyFailure(accountConfig, LoginError.create(errorCode, errorMsg));
                    /* 故障监控 */
                    MonitorUtils.reportBindMobileResult(null, "oneclick_bind", "+86", false, errorCode, errorMsg);

                    /* 流程配置已处理该错误时直接返回 */
                    JSONObject params = new JSONObject();
                    try {
                        // Values from the adapter serve as context for the flow handler. A JSON
                        // failure only prints a trace, and handleError still gets whatever was
                        // put.
                        params.put("platform_app_id", getProviderAppId());
                        params.put("auth_code", getToken());
                        params.put("carrier_type", getFrom());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A true result means the flow config handled the error, so neither the dialog
                    // nor the toast appears.
                    if (AccountFlowManager.handleError(
                            accountConfig,
                            scene,
                            errorCode,
                            errorMsg,
                            params,
                            response.rawResult
                    )) {
                        return;
                    }

                    /* 手机号已被绑定：提示更换手机号 */
                    if (errorCode == 1057
                            || errorCode == 1001) {
                        // Stored in the shared field so onDestroy can dismiss it. Cancel has no
                        // listener, and the positive button navigates to page 51.
                        dialog = new LoginDialog.Builder(getContext())
                                .setTitle(getContext().getResources().getString(LoginResources.string.account_x_conflict_mobile_is_bind))
                                .setMessage(errorMsg)
                                .setNegativeButton(getContext().getResources().getString(LoginResources.string.account_x_cancel), null)
                                .setPositiveButton(
                                        getContext().getResources().getString(LoginResources.string.account_x_conflict_change_mobile_num),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                getView().getNavigator().navigateTo(51, null);
                                            }
                                        })
                                .setActivity(getView().getActivity())
                                .show();
                    } else {
                        // Other codes show a toast only when a message exists, so an unmatched
                        // errorType with its null message shows nothing.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            getView().showToast(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onBindSuccess(MobileApiResponse<OneBindMobileQueryObj> response) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // On success the flow is notified, a toast is shown, success is reported with
                    // code 0 and the page finishes, in that order.
                    AccountFlowManager.notifySuccess(accountConfig);
                    getView().showToast(getContext().getString(LoginResources.string.account_x_bind_mobile_success));
                    MonitorUtils.reportBindMobileResult(null, "oneclick_bind", "+86", true, 0, null);
                    getView().getNavigator().finish();
                }
            }

        });
    }
}
