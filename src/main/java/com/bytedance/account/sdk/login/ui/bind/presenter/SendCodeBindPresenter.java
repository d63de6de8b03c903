/*
 * Sends a verification code to a phone number entered by hand and, on success, navigates to page
 * 1000 with the number, area code and entry source. The input is checked before any request is
 * made, and the view's loading state brackets the request. Errors are reported to monitoring, then
 * offered to the flow config's handleError. Unhandled codes 1057 and 1001 open a dialog that can
 * finish the page or call the view's onPhoneAuthorized; any other error is shown with showError.
 */
package com.bytedance.account.sdk.login.ui.bind.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.ui.bind.contract.SendCodeBindContract;
import com.bytedance.account.sdk.login.ui.widget.LoginDialog;
import com.bytedance.sdk.account.AccountSdkCallback;
import com.bytedance.sdk.account.AccountSdkResponse;
import com.bytedance.sdk.account.impl.BDAccountCommonApiImpl;
import com.bytedance.sdk.account.param.SendCodeParam;
import com.bytedance.sdk.account.response.SendCodeResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeBindPresenter extends BaseBindPresenter<SendCodeBindContract.View2> implements SendCodeBindContract.Presenter {

    /**
     * Read from the saved bundle in onCreate and forwarded to the next page; it stays null when no
     * bundle is given.
     */
    private String enterFrom;

    public SendCodeBindPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        if (savedData != null) {
            enterFrom = savedData.getString("enter_from");
        }
        // setIs6Digits is called on the class itself, so the choice is not scoped to this
        // presenter's requests.
        SendCodeParam.setIs6Digits(isSixDigits());
    }

    @Override
    public void sendCode2(String countryCode, final String mobile, boolean force) {
        // Plain concatenation: "+86" and "123" give "+86123". The checks, the request and the
        // handler params all use this joined form.
        final String fullMobile = countryCode + mobile;

        // Only numbers judged mainland are validated, so a non-mainland number skips the format
        // check and is sent as is. A rejection returns before loading is shown, so nothing needs
        // dismissing.
        if (AccountStore.isMainlandMobile((CharSequence) fullMobile)
                && !AccountStore.isValidMobile((CharSequence) fullMobile)) {
            if (isViewAttached()) {
                getView().showError(getContext().getString(LoginResources.string.account_x_mobile_num_error_tips));
            }
            return;
        }

        KeyboardUtils.hideKeyboard(getContext());
        getView().showLoading();
        // Requests a code of type 8, the same type passed to both reportSendSms calls here.
        BDAccountCommonApiImpl.instance().sendCode(new SendCodeParam.Builder(fullMobile, 8)
                .build(), new AccountSdkCallback<SendCodeResponseData>() {
            @Override
            public void onSuccess(AccountSdkResponse<SendCodeResponseData> response) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onCodeSent();
                    Bundle bundle = new Bundle();
                    // Passes 51 as the origin page, along with the separated number and area code
                    // rather than fullMobile.
                    bundle.putInt("from_account_page", 51);
                    bundle.putString("mobile_num", mobile);
                    bundle.putString("area_code", countryCode);
                    bundle.putString("enter_from", enterFrom);
                    getView().getNavigator().navigateTo(1000, bundle);
                }

                // Success is reported even after the view detaches, whereas the error report below
                // runs only while the view is attached.
                MonitorUtils.reportSendSms(
                        accountConfig,
                        false,
                        8,
                        "text",
                        true,
                        0,
                        null
                );
            }

            @Override
            public void onError(AccountSdkResponse<SendCodeResponseData> response) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // Falls back to the inherited defaultErrorMsg when the response message is
                    // empty. This same text feeds monitoring, handleError and the UI.
                    String error = TextUtils.isEmpty(response.errorMessage)
                            ? defaultErrorMsg : response.errorMessage;

                    MonitorUtils.reportSendSms(
                            accountConfig,
                            false,
                            8,
                            "text",
                            false,
                            response.errorCode,
                            error
                    );

                    // The data object handed to handleError, or null when the response has no
                    // jsonResult.
                    JSONObject data = response.data.jsonResult != null ? response.data.jsonResult.optJSONObject("data") : null;

                    /* 流程配置已处理该错误时直接返回 */
                    JSONObject params = new JSONObject();
                    try {
                        params.put("mobile", fullMobile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Scene 100, with the full number as context; a true result ends handling
                    // here.
                    if (AccountFlowManager.handleError(
                            accountConfig,
                            100,
                            response.errorCode,
                            error,
                            params,
                            data
                    )) {
                        return;
                    }

                    /* 手机号已被绑定：提示更换手机号 */
                    if (response.errorCode == 1057
                            || response.errorCode == 1001) {
                        // Kept in the shared field so onDestroy can dismiss it if the page closes
                        // first.
                        dialog = new LoginDialog.Builder(getContext())
                                .setTitle(getContext().getResources().getString(LoginResources.string.account_x_conflict_mobile_is_bind))
                                .setMessage(error)
                                .setNegativeButton(getContext().getResources().getString(LoginResources.string.account_x_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Finishes only while the page is visible, so a cancel
                                        // after the page is hidden does nothing.
                                        if(getView().isPageVisible()){
                                            getView().getNavigator().finish();
                                        }
                                    }
                                })
                                .setPositiveButton(
                                        getContext().getResources().getString(LoginResources.string.account_x_conflict_change_mobile_num),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Hands control back to the view instead of
                                                // navigating.
                                                getView().onPhoneAuthorized();
                                            }
                                        })
                                .setActivity(getView().getActivity())
                                .show();
                    } else {
                        // All other codes go to showError, even when the text is the default
                        // message.
                        getView().showError(error);
                    }
                }
            }
        });
    }
}
