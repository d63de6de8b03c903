/*
 * Runs a login that reuses an account shared by the host apps listed in the package config.
 * loginWithThirdParty loads that list. dismissShareDialog then queries the apps one at a time
 * through currentIndex, moving on after any null, error or incomplete result, and stops at the
 * first usable one by storing it in shareInfo and showing it. showShareLogin calls chainLogin with
 * the stored session and install id, so a successful query must come first. When the config or
 * list is missing, the list is used up, or a chain login error is not taken over by
 * AccountFlowManager, the navigator switches to index 2.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.config.HostAppConfig;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.thirdparty.Logger2;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.ui.login.contract.ShareLoginContract;
import com.bytedance.sdk.account.api.OnShareAccountListener;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.AccountShareImpl;
import com.bytedance.sdk.account.user.AccountShareInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginPresenter extends BaseLoginPresenter<ShareLoginContract.View2>
        implements ShareLoginContract.Presenter {

    /**
     * Host apps to try, read from the package config; dismissShareDialog treats null or empty as
     * nothing left to try.
     */
    private List<HostAppConfig.HostAppInfo> shareAccountList;
    /**
     * Index of the next app to query; it only grows, so each app is queried at most once per
     * presenter.
     */
    private int currentIndex;
    /**
     * Last share result that passed every check; stays null until one does.
     */
    private AccountShareInfo shareInfo;

    public ShareLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void loginWithThirdParty() {
        HostAppConfig hostAppConfig = sdkConfig.getPackageConfig();
        if (hostAppConfig == null) {
            switchToOtherLoginType();
            return;
        }

        List<HostAppConfig.HostAppInfo> accounts = hostAppConfig.getHostApps();
        if (accounts == null || accounts.isEmpty()) {
            switchToOtherLoginType();
        }

        shareAccountList = accounts;
    }

    @Override
    public void dismissShareDialog() {
        if (shareAccountList == null || shareAccountList.isEmpty()) {
            switchToOtherLoginType();
            return;
        }

        // For example with two apps, calls at index 0 and 1 query them, and a third call at index
        // 2 switches to another login type.
        if (currentIndex >= shareAccountList.size()) {
            switchToOtherLoginType();
            return;
        }

        // The index is advanced before the async query, so a retry from the callback moves to the
        // next app instead of repeating this one.
        HostAppConfig.HostAppInfo hostAppInfo = shareAccountList.get(currentIndex);
        // 更新索引
        currentIndex += 1;

        // 查询该应用分享的账号信息
        AccountShareImpl.instance().queryShareAccount(hostAppInfo.getPackageName(), new OnShareAccountListener() {
            @Override
            public void onQueryResult(AccountShareInfo model) {
                // Each rejected result calls dismissShareDialog again, so the search walks the
                // list until one app yields a session, install id and user name or the list ends.
                if (model == null) {
                    Logger2.warn("ShareLoginPresenter", "query share login info result, model == null");
                    dismissShareDialog();
                    return;
                }

                if (!TextUtils.isEmpty(model.errMsg)) {
                    Logger2.warn("ShareLoginPresenter", "query share login info result, error: " + model.errMsg);
                    dismissShareDialog();
                    return;
                }

                if (TextUtils.isEmpty(model.userSession)
                        || TextUtils.isEmpty(model.fromInstallId)
                        || TextUtils.isEmpty(model.userName)) {
                    Logger2.warn("ShareLoginPresenter", "query share login info result, model invalid");
                    dismissShareDialog();
                    return;
                }

                // shareInfo is stored even if the view is gone, so a later showShareLogin can
                // still use it.
                if (isViewAttached()) {
                    getViewImpl().showShareInfo(model);
                }
                shareInfo = model;
            }
        });
    }

    @Override
    public void showShareLogin() {
        MonitorUtils.reportLoginSubmit("normal_oneclick", null);
        getViewImpl().showLoading();
        //接口请求
        accountApi.chainLogin(shareInfo.userSession, shareInfo.fromInstallId, null, new AbsApiCall() {

            @Override
            public void onResponse(BaseApiResponse response) {
                handleResponse((UserApiResponse) response);
            }

            public void handleResponse(UserApiResponse response) {
                if (!isViewAttached()) {
                    return;
                }

                getViewImpl().hideLoading();

                // A null response hides loading but reports nothing and leaves the page as it is.
                if (response == null) {
                    return;
                }

                if (response.success) {
                    handleShareLoginSuccess(response);
                } else {
                    // The session and install id are passed on so the error payload records the
                    // values that were used.
                    handleShareLoginError(shareInfo.userSession, shareInfo.fromInstallId, response);
                }
            }
        });
    }

    private void handleShareLoginSuccess(UserApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        //打点
        MonitorUtils.reportLoginResult("normal_oneclick", null, true, response.userInfo.isNewUser, 0, null);

        // 完成登录流程
        getViewImpl().hideLoading();
        AccountFlowManager.clearLoginFlow(loginSession);
        getViewImpl().getNavigator().finish();
    }

    private void handleShareLoginError(String session, String installId, UserApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        getViewImpl().hideLoading();

        // The fallback text is used for setError, the report and handleError alike.
        String errorMsg = TextUtils.isEmpty(response.errorMsg) ? defaultErrorMsg : response.errorMsg;

        // 设置错误信息
        AccountFlowManager.setError(loginSession, LoginError.of(response.error, errorMsg));

        // 打点
        MonitorUtils.reportLoginResult("normal_oneclick", null, false, false, response.error, errorMsg);

        JSONObject data = response.result != null ? response.result.optJSONObject("data") : null;

        JSONObject payload = new JSONObject();
        try {
            payload.put("session", session);
            payload.put("iid", installId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Flow code 106 goes with the session and iid payload; when handleError takes the error,
        // nothing more happens here.
        if (AccountFlowManager.handleError(loginSession, 106, response.error, errorMsg, payload, data)) {
            return;
        }

        // 直接跳到下一种登录方式
        getViewImpl().showTip(getContext().getResources().getString(LoginResources.StringRes.account_x_switch_login_type));
        getViewImpl().getNavigator().switchTo(2, null);
    }

    /**
     * Used when no host apps are available and when all were tried; unlike the chain login error
     * path, no tip is shown.
     */
    private void switchToOtherLoginType() {
        getViewImpl().getNavigator().switchTo(2, null);
    }
}
