/*
 * Handles account-plus-password login and the reset-password flow that can be started from it.
 * verifyCode picks one of three API calls from the account text and position: a mobile number with
 * a position other than 1 uses accountMobileLogin, a mobile number with position 1 uses login, and
 * anything else uses the email login. All three share the same success steps, which report, clear
 * loginSession and finish. They send failures to handleLoginError, which shows a LoginDialog for
 * code 1034 or else hands the error to AccountFlowManager before showing it inline. The dialog's
 * forgot-password button calls requestCode, whose flow callback finishes the screen only if the
 * account delegate then reports a logged-in user.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.config.ExtraRequest;
import com.bytedance.account.sdk.login.callback.FlowCallback;
import com.bytedance.account.sdk.login.callback.SimpleFlowCallback;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.flow.core.FlowAction;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.ui.login.contract.CodeLoginContract;
import com.bytedance.account.sdk.login.ui.widget.LoginDialog;
import com.bytedance.sdk.account.BDAccountExtraApiImpl;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginPresenter extends BaseLoginPresenter<CodeLoginContract.View2> implements CodeLoginContract.Presenter {

    /**
     * Kept only so onStop can dismiss it; each 1034 error replaces it, and it is cleared only in
     * onStop.
     */
    private LoginDialog dialog;

    /**
     * 启动重置密码流程
     */
    @Override
    public void requestCode(String account) {
        // The reset flow is started with the SDK's configured user info and resetPasswordCallback,
        // so its outcome comes back to this presenter.
        ExtraRequest extraRequest = new ExtraRequest.Builder()
                .setUserInfo(AccountSdkConfig.getInstance().getUserInfo())
                .setCallback(resetPasswordCallback).build();

        Bundle args = new Bundle();
        // The typed account is passed under "account_text" so the started flow receives it,
        // unchanged even when empty.
        args.putString("account_text", account);
        FlowAction.start(getContext(), extraRequest, args);
    }

    /**
     * As a field initializer it exists before the constructor body runs, so any later requestCode
     * call can hand it to the flow.
     */
    private final FlowCallback resetPasswordCallback = new SimpleFlowCallback() {
        @Override
        public void onSuccess() {
            if (!isViewAttached()) return;
            IBDAccount accountDelegate = BDAccountDelegateInner.instance(getContext());
            // A successful reset alone does not close this screen: the flow is cleared, the result
            // reported under "reset_password" and the navigator finished only when the delegate
            // now reports a login; otherwise the screen stays open.
            if (accountDelegate.isLogin()) {
                AccountFlowManager.clearLoginFlow(loginSession);
                IBDAccountUserEntity userInfo = accountDelegate.getUserInfo();
                MonitorUtils.reportLoginResultDetail("reset_password",
                        "reset_password", "reset_password",
                        null, true,
                        userInfo != null && userInfo.isNewUser(), 0, null);
                getViewImpl().getNavigator().finish();
            }
        }
    };

    public PasswordLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the 1034 dialog from outliving the stopped screen, and nulling
        // drops the reference so the check stays false until a new dialog is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 账号登录，手机号(邮箱)+密码
     */
    @Override
    public void verifyCode(final String account, final String verify, int position) {
        getViewImpl().showLoading();
        // The submit is reported once before branching, so all three paths share the "password"
        // event.
        MonitorUtils.reportLoginSubmit("password", null);
        // Only text that AccountStore treats as a mobile number reaches the mobile APIs; anything
        // else, including text that is neither a phone number nor an email, goes to the email
        // login.
        if (AccountStore.isMobileNumber(account)) {
            // position picks between the two mobile calls; for example position 0 or 2 uses
            // accountMobileLogin and position 1 uses login, both with the same verify text and a
            // null third argument.
            if (position != 1) {
                accountApi.accountMobileLogin(account, verify, null,
                        new UserPasswordLoginQueryCallback() {
                            @Override
                            public void onSuccess(MobileApiResponse<UserPasswordLoginQueryObj> response) {

                                // Each callback returns before touching the view once it is
                                // detached, so in that case loading is never hidden.
                                if (!isViewAttached()) {
                                    return;
                                }

                                getViewImpl().hideLoading();
                                //打点
                                MonitorUtils.reportLoginResult("password", null, true, response.mobileObj.mUserInfo.isNewUser, 0, null);

                                // 完成登录流程
                                AccountFlowManager.clearLoginFlow(loginSession);
                                getViewImpl().getNavigator().finish();
                            }

                            @Override
                            public void onError(MobileApiResponse<UserPasswordLoginQueryObj> response, int errorCode) {

                                if (!isViewAttached()) {
                                    return;
                                }

                                getViewImpl().hideLoading();

                                // The raw jsonResult is forwarded so handleLoginError can pull its
                                // "data" object for AccountFlowManager.
                                handleLoginError(account, response.mobileObj.jsonResult, response.errorMsg, errorCode);
                            }
                        });
            } else {
                accountApi.login(account, verify, null, new LoginQueryCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<LoginQueryObj> response) {

                        if (!isViewAttached()) {
                            return;
                        }

                        getViewImpl().hideLoading();
                        //打点
                        MonitorUtils.reportLoginResult("password", null, true, response.mobileObj.mUserInfo.isNewUser, 0, null);

                        // 完成登录流程
                        AccountFlowManager.clearLoginFlow(loginSession);
                        getViewImpl().getNavigator().finish();
                    }

                    @Override
                    public void onError(MobileApiResponse<LoginQueryObj> response, int errorCode) {

                        if (!isViewAttached()) {
                            return;
                        }

                        getViewImpl().hideLoading();

                        handleLoginError(account, response.mobileObj.jsonResult, response.errorMsg, errorCode);
                    }
                });
            }
        } else {
            //邮箱登录
            BDAccountExtraApiImpl.instance().accountEmailLogin(account, verify, null,
                    new UserPasswordLoginQueryCallback() {
                        @Override
                        public void onSuccess(MobileApiResponse<UserPasswordLoginQueryObj> response) {

                            if (!isViewAttached()) {
                                return;
                            }

                            getViewImpl().hideLoading();
                            //打点
                            MonitorUtils.reportLoginResult("password", null, true, response.mobileObj.mUserInfo.isNewUser, 0, null);

                            // 完成登录流程
                            AccountFlowManager.clearLoginFlow(loginSession);
                            getViewImpl().getNavigator().finish();
                        }

                        @Override
                        public void onError(MobileApiResponse<UserPasswordLoginQueryObj> response, int errorCode) {
                            if (!isViewAttached()) {
                                return;
                            }

                            getViewImpl().hideLoading();

                            handleLoginError(account, response.mobileObj.jsonResult, response.errorMsg, errorCode);
                        }
                    });
        }
    }

    private void handleLoginError(String account, JSONObject json, String errorMsg, int errorCode) {
        // The fallback to defaultErrorMsg runs before reporting, so the report, the dialog,
        // setError and showError all get a non-empty text.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = defaultErrorMsg;
        }

        // 打点
        MonitorUtils.reportLoginResult("password", null, false, false, errorCode, errorMsg);

        // Code 1034 skips setError and AccountFlowManager entirely; the dialog is its only
        // handling.
        if (errorCode == 1034) {
            // 错误码1034时弹窗提示，可取消或找回密码
            dialog = new LoginDialog.Builder(getContext())
                    .setTitle(getContext().getString(LoginResources.StringRes.account_x_login_fail))
                    .setMessage(errorMsg)
                    .setNegativeButton(getContext().getResources().getString(LoginResources.StringRes.account_x_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel finishes the whole screen rather than returning to the input
                            // form.
                            getViewImpl().getNavigator().finish();
                        }
                    })
                    .setPositiveButton(getContext().getString(LoginResources.StringRes.account_x_forget_password), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // account is captured from the failed attempt, so the reset flow
                            // starts with the text the user typed.
                            requestCode(account);
                        }
                    })
                    .show();
        } else {
            // 设置错误信息
            AccountFlowManager.setError(loginSession, LoginError.of(errorCode, errorMsg));

            // data is null when the response had no JSON or no "data" object, and handleError then
            // receives null.
            JSONObject data = json != null ? json.optJSONObject("data") : null;

            JSONObject payload = new JSONObject();
            try {
                // The account goes into the payload passed to handleError together with flow code
                // 109.
                payload.put("account", account);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When handleError takes over the error, no inline message is shown.
            if (AccountFlowManager.handleError(loginSession, 109, errorCode, errorMsg, payload, data)) {
                return;
            }

            // 输出异常提示
            getViewImpl().showError(errorMsg);
        }
    }
}
