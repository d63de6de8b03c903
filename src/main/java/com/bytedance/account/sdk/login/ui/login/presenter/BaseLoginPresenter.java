/*
 * Drives third-party sign-in for login pages. loginWithPlatform starts authorization through
 * ThirdPartyLoginHelper, and its handleLoginResult override sends the returned auth code to the
 * platform login API. The response then lands in onSuccess2 or reportLoginResult. On success the
 * login flow is finished and the navigator closes the page. On failure the code either opens a
 * profile-key follow-up flow or reports the failure and offers it to
 * AccountFlowManager.handleError before showing a toast. Subclasses read loginSession and
 * accountApi, and both are null until onCreate has run.
 */
package com.bytedance.account.sdk.login.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.callback.LoginView;
import com.bytedance.account.sdk.login.callback.LoginViewAdapter;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.flow.event.EventDispatcher;
import com.bytedance.account.sdk.login.flow.event.EventHandler;
import com.bytedance.account.sdk.login.flow.event.LeftButtonClickHandler;
import com.bytedance.account.sdk.login.flow.event.OneTapLoginHandler;
import com.bytedance.account.sdk.login.flow.core.FlowInfo;
import com.bytedance.account.sdk.login.flow.core.LoginFlow;
import com.bytedance.account.sdk.login.config.ExtraRequest;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.ThirdPartyLoginHelper;
import com.bytedance.account.sdk.login.ui.base.BasePresenter;
import com.bytedance.account.sdk.login.ui.login.contract.LoginContract;
import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.impl.BDAccountPlatformImpl;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared third-party login flow. It authorizes, exchanges the auth code, reports to
 * AccountFlowManager and MonitorUtils, and listens to event handlers 4009 and 1011. Listeners are
 * added in onCreate, removed in onStop and added again in onResume after a stop.
 */
abstract class BaseLoginPresenter<V extends LoginContract.View2> extends BasePresenter<V>
        implements OneTapLoginHandler.Listener, LeftButtonClickHandler.Listener,
        ThirdPartyLoginHelper.LoginCallback, LoginContract.Presenter<V> {

    /**
     * Flow fetched from AccountFlowManager in onCreate and passed to every success, failure and
     * error-handling call, so it is null before onCreate.
     */
    protected LoginFlow loginSession;
    /**
     * Created in onCreate, so onActivityResult and loginWithPlatform must not run before it.
     */
    private ThirdPartyLoginHelper authHelper;
    /**
     * Assigned in onCreate so that subclasses can use it afterwards.
     */
    protected IBDAccountAPIV3 accountApi;
    /**
     * Set true once authorize accepts a request. It is cleared by handleLoginResult or by
     * onResume, whichever runs first.
     */
    private boolean waitingForResult;

    /**
     * Set in onStop after the listeners are removed. Cleared when onResume adds them again.
     */
    private boolean listenersRemoved;

    /**
     * Platform of the pending profile-key flow, recorded in reportLoginResult so that
     * loginCallback reports against the same platform.
     */
    private String currentPlatform;

    /**
     * Receives the outcome of the flow started for error 2001. No response object arrives here, so
     * on success the new-user flag comes from the delegate's cached user info. On failure a fixed
     * code of -18 is used with a localized message.
     */
    private final LoginView loginCallback = new LoginViewAdapter() {
        @Override
        public void onLoginResult(boolean isLoggedSuccess) {
            if (!isViewAttached()) {
                return;
            }

            if (isLoggedSuccess) {
                AccountFlowManager.onLoginSuccess(loginSession);
                // If no cached user exists, the user is reported as not new.
                IBDAccountUserEntity userEntity = BDAccountDelegateInner.instance(getContext()).getUserInfo();
                MonitorUtils.reportLoginResult(MonitorUtils.mapPlatformName(currentPlatform), null, true, userEntity != null && userEntity.isNewUser(), 0, null);
                getView().getNavigator().finishLogin();
            } else {
                String loginFailed = getContext().getString(LoginResources.StringRes.account_x_login_fail);
                getView().showToast(loginFailed);
                AccountFlowManager.onLoginFail(loginSession, LoginError.of(-18, loginFailed));
                MonitorUtils.reportLoginResult(MonitorUtils.mapPlatformName(currentPlatform), null, false, false, -18, loginFailed);
            }
        }
    };

    public BaseLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginSession = AccountFlowManager.getInstance().getLoginFlow();
        accountApi = BDAccountAPIV3Impl.instance();

        // The cast requires the presenter's Context to be an Activity; any other Context throws
        // ClassCastException here.
        authHelper = new ThirdPartyLoginHelper((Activity) getContext()) {
            @Override
            protected boolean handleLoginResult(final String platform, final String from, final String authCode) {
                waitingForResult = false;

                // Both callbacks cast the response to UserApiResponse, so any other response type
                // would throw here.
                CommonCallBack callBack = new CommonCallBack() {
                    @Override
                    public void onError(BaseApiResponse response, int e) {
                        onErrorResponse((UserApiResponse) response, e);
                    }

                    @Override
                    public void onSuccess(BaseApiResponse response) {
                        onSuccessResponse((UserApiResponse) response);
                    }

                    public void onSuccessResponse(UserApiResponse userResponse) {
                        BaseLoginPresenter.this.onSuccess2(platform, userResponse);
                    }

                    // The error type is 104, the same value onError2 uses, which lets handleError
                    // treat both failure paths alike.
                    public void onErrorResponse(UserApiResponse userResponse, int e) {
                        BaseLoginPresenter.this.reportLoginResult(authCode, platform, 104, null, userResponse);
                    }
                };

                // Debug mode switches to ssoWithAuthCodeOnlyLogin. Both calls receive the same
                // from, platform, auth code, 0L and null arguments.
                if (AccountSdkConfig.getInstance().isDebugMode()) {
                    BDAccountPlatformImpl.instance().ssoWithAuthCodeOnlyLogin(from, platform, authCode, 0L, null, callBack);
                } else {
                    BDAccountPlatformImpl.instance().ssoWithAuthCodeLogin(from, platform, authCode, 0L, null, callBack);
                }
                // Returns true on every path once the request has been sent.
                return true;
            }
        };
        // Registers only after authHelper exists, so any event that arrives finds a fully built
        // presenter.
        addEventListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume after onCreate finds the flag false, so the listeners added in
        // onCreate are not added a second time.
        if (listenersRemoved) {
            listenersRemoved = false;
            addEventListeners();
        }

        // 从授权页返回后延迟关闭加载框
        if (waitingForResult) {
            // The runnable checks attachment again because the view can detach during the
            // one-second wait.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }
                }
            }, 1000L);
            // Cleared at once so that a later resume does not post a second dismissal.
            waitingForResult = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Must mirror addEventListeners' event ids 4009 and 1011, or the presenter stays
        // registered after it stops.
        List<EventHandler> oneTapListeners = EventDispatcher.getInstance().getHandlers(4009);
        // A null list means no handler is registered for the id, so there is nothing to remove.
        if (oneTapListeners != null) {
            for (EventHandler listener : oneTapListeners) {
                if (listener instanceof OneTapLoginHandler) {
                    ((OneTapLoginHandler) listener).removeListener(this);
                }
            }
        }
        List<EventHandler> leftButtonListeners = EventDispatcher.getInstance().getHandlers(1011);
        if (leftButtonListeners != null) {
            for (EventHandler listener : leftButtonListeners) {
                if (listener instanceof LeftButtonClickHandler) {
                    ((LeftButtonClickHandler) listener).removeListener(this);
                }
            }
        }
        // Set even when no handler was found, so the next onResume always runs addEventListeners
        // again.
        listenersRemoved = true;
    }

    /**
     * Attaches this presenter to each OneTapLoginHandler under id 4009 and each
     * LeftButtonClickHandler under id 1011. Other handler types under those ids are skipped.
     */
    private void addEventListeners() {
        List<EventHandler> oneTapListeners = EventDispatcher.getInstance().getHandlers(4009);
        if (oneTapListeners != null) {
            for (EventHandler listener : oneTapListeners) {
                if (listener instanceof OneTapLoginHandler) {
                    ((OneTapLoginHandler) listener).addListener(this);
                }
            }
        }
        List<EventHandler> leftButtonListeners = EventDispatcher.getInstance().getHandlers(1011);
        if (leftButtonListeners != null) {
            for (EventHandler listener : leftButtonListeners) {
                if (listener instanceof LeftButtonClickHandler) {
                    ((LeftButtonClickHandler) listener).addListener(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginWithPlatform(String platform) {
        if (!isViewAttached()) return;
        // A "password" choice navigates to page 5 without the agreement check. Every other
        // platform returns silently unless the agreement is checked.
        if ("password".equals(platform)) {
            getView().getNavigator().navigate(5, null);
        } else {
            if (!getView().isAgreementChecked()) return;
            Context context = getContext();
            if (context instanceof Activity) {
                // Loading, the submit report and waitingForResult are applied only when authorize
                // returns true; a refused request leaves the view unchanged.
                if (authHelper.authorize(((Activity) context), platform, this)) {
                    MonitorUtils.reportLoginSubmit(MonitorUtils.mapPlatformName(platform), null);
                    getView().showLoading();
                    waitingForResult = true;
                }
            }
        }
    }

    @Override
    public void onSuccess2(final String platform, UserApiResponse userResponse) {
        if (!isViewAttached()) {
            return;
        }
        getView().dismissLoading();
        AccountFlowManager.onLoginSuccess(loginSession);
        MonitorUtils.reportLoginResult(MonitorUtils.mapPlatformName(platform), null, true, userResponse.userInfo.isNewUser, 0, null);
        getView().getNavigator().finishLogin();

    }

    @Override
    public void onError2(String platform, UserApiResponse userResponse) {
        // With a null auth code, the later extra.put("auth_code", null) in reportLoginResult
        // removes the key under org.json rules, so extra carries no auth_code.
        reportLoginResult(null, platform, 104, null, userResponse);
    }

    /**
     * Chooses which code and message describe the failure. For top-level errors -1001 and -1004 it
     * uses the detail code and message; otherwise it uses the top-level ones. For example, error
     * -1001 with detail code 2001 and a non-empty profile key takes the follow-up branch.
     */
    private void reportLoginResult(String authCode, String platform, int errorType, Map<String, String> extraParams, UserApiResponse userResponse) {
        if (!isViewAttached()) {
            return;
        }

        getView().dismissLoading();

        int errorCode;
        String errorMessage;
        if (userResponse.error == -1001) {
            errorCode = userResponse.mDetailErrorCode;
            errorMessage = userResponse.mDetailErrorMsg;
        } else if (userResponse.error == -1004) {
            errorCode = userResponse.mDetailErrorCode;
            errorMessage = userResponse.mDetailErrorMsg;
        } else {
            errorCode = userResponse.error;
            errorMessage = userResponse.errorMsg;
        }

        String profileKey = userResponse.getProfileKey();
        // Code 2001 with a profile key is not reported as a failure. Instead it starts a FlowInfo
        // flow with the profile key and the platform's client key, and that flow's result returns
        // through loginCallback.
        if (errorCode == 2001 && !TextUtils.isEmpty(profileKey)) {
            Bundle extra = new Bundle();
            extra.putString("profile_key", profileKey);
            extra.putString("target_platform_app_id", authHelper.getPlatformClientKey(platform));
            ExtraRequest request = new ExtraRequest.Builder()
                    .setPlatform(platform)
                    .setCommonConfig(AccountSdkConfig.getInstance().getCommonConfig())
                    .setCallback(loginCallback)
                    .build();
            FlowInfo.start(getContext(), request, extra);
            currentPlatform = platform;
        } else {
            // The failure is reported to AccountFlowManager and MonitorUtils before handleError
            // runs, so it is recorded even when handleError consumes it.
            AccountFlowManager.onLoginFail(loginSession, LoginError.of(platform, errorCode, errorMessage));
            MonitorUtils.reportLoginResult(MonitorUtils.mapPlatformName(platform), null, false, false, errorCode, errorMessage);

            // Passes the result's "data" object to handleError, or null when the response has no
            // result.
            JSONObject data = userResponse.result != null ? userResponse.result.optJSONObject("data") : null;
            // A null extraParams becomes an empty object; both callers here pass null.
            JSONObject extra = (extraParams == null) ? new JSONObject() : new JSONObject(extraParams);

            try {
                extra.put("auth_code", authCode);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // If handleError returns true, the error is consumed; otherwise a toast appears only
            // when the message is non-empty.
            if (AccountFlowManager.handleError(loginSession, errorType, platform, errorCode, errorMessage, extra, data)) {
                return;
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                getView().showToast(errorMessage);
            }
        }
    }
}
