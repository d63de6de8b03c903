/*
 * Drives a login screen that first looks up the most recently saved login record and, when one
 * exists, asks the server whether this device may log in without a password. A non-empty ticket
 * from that check sets oneLoginAvailable and oneLoginTicket. onInputChanged later reads them to
 * choose between continuing the device login with that ticket and a platform login. Every async
 * callback returns early once the view is detached. The two login failure handlers report to
 * MonitorUtils, record the error on loginSession and offer it to AccountFlowManager.handleError
 * before showing a tip and moving to another page.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.ui.login.contract.PasswordLoginContract;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.callback.CanDeviceOneLoginCallback;
import com.bytedance.sdk.account.api.callback.DeviceOneLoginContinueCallback;
import com.bytedance.sdk.account.api.response.CanDeviceOneLoginResponse;
import com.bytedance.sdk.account.api.response.DeviceOneLoginContinueResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.save.callback.QueryCallback;
import com.bytedance.sdk.account.save.entity.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OneClickLoginPresenter extends BaseLoginPresenter<PasswordLoginContract.View2> implements PasswordLoginContract.Presenter {
    /**
     * Set only in checkDeviceOneLogin's success handler when the server returns a non-empty
     * ticket, and never set back to false in this class; it decides both isLoginEnabled and the
     * branch taken in onInputChanged.
     */
    private boolean oneLoginAvailable;
    /**
     * Sent back in deviceOneLoginContinue and echoed in the error payload; it stays null until the
     * availability check returns a ticket.
     */
    private String oneLoginTicket;

    public OneClickLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void submit() {
        // The loading state stays up across queryLatest and the follow-up availability check; each
        // path that still has an attached view hides it again.
        getViewImpl().showLoading();

        BDAccountDelegateInner.getSaveAPI().queryLatest(new QueryCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (!isViewAttached()) {
                    return;
                }
                // A saved record both prefills the view and gates the availability check, so a
                // device with no saved login never asks the server.
                if (loginInfo != null) {
                    getViewImpl().fillLoginInfo(loginInfo);
                    // 若已登录过账号，则检查是否可以免密登录
                    checkDeviceOneLogin();
                } else {
                    // 没有登录过账号，则跳转到密码登录
                    switchToPasswordLogin();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                // 查询账登录信息失败，则跳转到密码登录
                switchToPasswordLogin();
            }
        });
    }

    @Override
    public boolean isLoginEnabled() {
        return oneLoginAvailable;
    }

    @Override
    public void onInputChanged(String text) {
        // The input text is ignored while a device ticket is held; only the platform login branch
        // passes it on.
        if (oneLoginAvailable) {
            continueDeviceOneLogin();
        } else {
            loginWithPlatform(text);
        }
    }

    public void continueDeviceOneLogin() {
        getViewImpl().showLoading();
        MonitorUtils.reportLoginSubmit("trustdevice_one_click", null);

        // oneLoginTicket holds whatever checkDeviceOneLogin stored, which is null if that check
        // never found a ticket.
        accountApi.deviceOneLoginContinue(oneLoginTicket, new DeviceOneLoginContinueCallback() {
            @Override
            public void onSuccess(BaseApiResponse baseResponse) {
                // Both callbacks cast the generic response to the device-login type before handing
                // it to the local helpers below.
                handleSuccess((DeviceOneLoginContinueResponse) baseResponse);
            }

            @Override
            public void onError(BaseApiResponse baseResponse, int error) {
                handleError((DeviceOneLoginContinueResponse) baseResponse, error);
            }

            public void handleSuccess(DeviceOneLoginContinueResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                getViewImpl().hideLoading();
                // 完成登录流程
                AccountFlowManager.clearLoginFlow(loginSession);
                MonitorUtils.reportLoginResult("trustdevice_one_click", null,
                        true, response.userInfo.isNewUser, 0, null);
                getViewImpl().getNavigator().finish();
            }

            public void handleError(DeviceOneLoginContinueResponse response, int error) {
                if (!isViewAttached()) {
                    return;
                }
                getViewImpl().hideLoading();

                // 设置错误信息
                AccountFlowManager.setError(loginSession, LoginError.of(error, response.errorMsg));

                // An empty server message is replaced by defaultErrorMsg for reporting and
                // handleError, while setError above still receives the raw message.
                String errorMsg = TextUtils.isEmpty(response.errorMsg) ? defaultErrorMsg : response.errorMsg;

                // 上报失败事件
                MonitorUtils.reportLoginResult("trustdevice_one_click", null,
                        false, false, error, errorMsg);

                // data is the result's "data" object, or null when there is no parsed result or it
                // has no such key.
                JSONObject data = response.result != null ? response.result.optJSONObject("data") : null;

                // The ticket is carried to handleError in the payload; a JSONException is only
                // printed, leaving the payload empty.
                JSONObject payload = new JSONObject();
                try {
                    payload.put("one_login_ticket", oneLoginTicket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If handleError returns true it has taken over the error and this page does
                // nothing more; otherwise a tip is shown and the navigator switches to index 1.
                if (AccountFlowManager.handleError(loginSession, 105, error, errorMsg, payload, data)) {
                    return;
                }

                // 提示并跳转到下一登录方式
                getViewImpl().showTip(getContext().getResources().getString(LoginResources.StringRes.account_x_switch_login_type));
                getViewImpl().getNavigator().switchTo(1, null);
            }
        });
    }

    private void checkDeviceOneLogin() {
        // State changes only on a success that carries a ticket; a success without a ticket or an
        // error still hides loading and shows the password page, with the one-login flag left as
        // it was.
        BDAccountAPIV3Impl.instance().canDeviceOneLogin(new CanDeviceOneLoginCallback() {
            @Override
            public void onSuccess(BaseApiResponse baseResponse) {
                handleSuccess((CanDeviceOneLoginResponse) baseResponse);
            }

            @Override
            public void onError(BaseApiResponse baseResponse, int error) {
                handleError((CanDeviceOneLoginResponse) baseResponse, error);
            }

            public void handleSuccess(CanDeviceOneLoginResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response != null && !TextUtils.isEmpty(response.oneLoginTicket)) {
                    oneLoginAvailable = true;
                    oneLoginTicket = response.oneLoginTicket;
                }
                getViewImpl().hideLoading();
                getViewImpl().showPasswordLoginPage();
            }

            public void handleError(CanDeviceOneLoginResponse response, int error) {
                if (!isViewAttached()) {
                    return;
                }
                getViewImpl().hideLoading();
                getViewImpl().showPasswordLoginPage();
            }
        });
    }

    /**
     * Used when there is no saved login or the lookup failed; it switches the navigator to index 1
     * instead of calling showPasswordLoginPage.
     */
    private void switchToPasswordLogin() {
        getViewImpl().hideLoading();
        getViewImpl().getNavigator().switchTo(1, null);
    }

    @Override
    public void onError2(String platform, UserApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        getViewImpl().hideLoading();

        int error;
        String errorMsg;
        // For -1001 or -1004 the detailed code and message replace the top-level ones; for example
        // error -1004 with mDetailErrorCode 7 is recorded, reported and passed on as 7.
        if (response.error == -1001) {
            error = response.mDetailErrorCode;
            errorMsg = response.mDetailErrorMsg;
        } else if (response.error == -1004) {
            error = response.mDetailErrorCode;
            errorMsg = response.mDetailErrorMsg;
        } else {
            error = response.error;
            errorMsg = response.errorMsg;
        }
        // 设置错误信息
        AccountFlowManager.setError(loginSession, LoginError.of(platform, error, errorMsg));

        // 上报平台登录失败
        MonitorUtils.reportLoginResult(MonitorUtils.mapPlatformName(platform), null, false, false, error, errorMsg);

        JSONObject data = response.result != null ? response.result.optJSONObject("data") : null;
        // Unlike the device path, the flow code is 104, the platform is included and the payload
        // is null; if unhandled, a tip is shown and the navigator navigates to index 3 rather than
        // switching.
        if (AccountFlowManager.handleError(loginSession, 104, platform, error, errorMsg, null, data)) {
            return;
        }

        getViewImpl().showTip(getContext().getResources().getString(LoginResources.StringRes.account_x_switch_login_type));
        getViewImpl().getNavigator().navigateTo(3, null);
    }
}
