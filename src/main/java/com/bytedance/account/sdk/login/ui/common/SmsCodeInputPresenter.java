/*
 * Presenter behind the SMS code screen: it sends or resends the code, then submits the typed code
 * either as a phone login or as a mobile binding. From the callbacks it drives the view's loading,
 * error and navigation. In onCreate the Bundle sets the page value, which picks the send-code type
 * and the tracker that records results: the login tracker for page 4, the SMS flow for page 51.
 * onCreate also registers this presenter with the code and SMS event handlers in the listener
 * registry, and onDestroy removes the same registrations, so the two must stay paired. Every
 * callback checks isViewAttached before touching the view, and every failure path lets
 * AccountFlowManager.interceptError take over before showError.
 */
package com.bytedance.account.sdk.login.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.core.event.CodeEventHandler;
import com.bytedance.account.sdk.login.flow.event.EventHandler;
import com.bytedance.account.sdk.login.core.event.ListenerRegistry;
import com.bytedance.account.sdk.login.core.event.SmsEventHandler;
import com.bytedance.account.sdk.login.flow.core.FlowInfo;
import com.bytedance.account.sdk.login.flow.core.LoginFlow;
import com.bytedance.account.sdk.login.ui.base.BasePresenter;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.sdk.account.AccountSdkCallback;
import com.bytedance.sdk.account.AccountSdkResponse;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.impl.BDAccountCommonApiImpl;
import com.bytedance.sdk.account.impl.BDAccountPlatformImpl;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginOnlyQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.param.SendCodeParam;
import com.bytedance.sdk.account.response.SendCodeResponseData;
import com.ss.android.account.g;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeInputPresenter extends BasePresenter<SmsCodeContract.View2> implements CodeEventHandler.Callback,
        SmsEventHandler.Callback, SmsCodeContract.Presenter {

    /**
     * Starts at 24 in onCreate and changes only when the params name page 51; it is passed with
     * every send request.
     */
    private int sendCodeType;
    /**
     * SMS flow tracker for the bind page's reports and errors; loginTracker covers the login page
     * and every login result.
     */
    private FlowInfo eventTracker;
    private LoginFlow loginTracker;
    private int fromAccountPage;
    /**
     * Used for quick login and the password-free bind; sending codes and bind-login go through
     * other singletons.
     */
    private IBDAccountAPIV3 accountApi;

    /**
     * When true, bindMobile uses the platform bind-login call with profileKey and
     * targetPlatformAppId instead of the plain bind call.
     */
    private boolean isBindLogin;
    private String profileKey;
    private String targetPlatformAppId;

    /**
     * Passed to the login submit and result reports.
     */
    private String carrier;
    /**
     * Passed to the bind-mobile submit and result reports.
     */
    private String enterFrom;

    public SmsCodeInputPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);

        // The API and trackers are fetched before the params check, so they exist even when params
        // is null; the send type then stays 24.
        accountApi = BDAccountAPIV3Impl.instance();
        sendCodeType = 24;
        eventTracker = AccountFlowManager.getInstance().getSmsFlow();
        loginTracker = AccountFlowManager.getInstance().getLoginFlow();

        if (params != null) {
            fromAccountPage = params.getInt("from_account_page");
            // Missing keys give 0, false or null, so an absent page value keeps the default send
            // type and matches none of the page branches below.
            isBindLogin = params.getBoolean("is_bind_Login", false);
            profileKey = params.getString("profile_key");
            targetPlatformAppId = params.getString("target_platform_app_id");

            // SMS code type: 24 on the login page, 8 on the bind page
            if (fromAccountPage == 4) {
                sendCodeType = 24;
            } else if (fromAccountPage == 51) {
                sendCodeType = 8;
            }
            carrier = params.getString("carrier");
            enterFrom = params.getString("enter_from");
        }
        // Called on the SendCodeParam class rather than on an instance, so the setting is not tied
        // to this presenter.
        SendCodeParam.setIs6Digits(isSixDigitCode());

        List<EventHandler> listeners;
        // Registers this presenter on every CodeEventHandler among the 4009 listeners and every
        // SmsEventHandler among the 1011 listeners. Other handler types are skipped, and a null
        // list registers nothing.
        listeners = ListenerRegistry.getInstance().getListeners(4009);
        if (listeners != null) {
            for (EventHandler listener : listeners) {
                if (listener instanceof CodeEventHandler) {
                    ((CodeEventHandler) listener).addCallback(this);
                }
            }
        }
        listeners = ListenerRegistry.getInstance().getListeners(1011);
        if (listeners != null) {
            for (EventHandler listener : listeners) {
                if (listener instanceof SmsEventHandler) {
                    ((SmsEventHandler) listener).addCallback(this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the callbacks added in onCreate, using the same registry keys and type checks,
        // so the handlers stop calling into a destroyed presenter.
        super.onDestroy();

        List<EventHandler> listeners;
        listeners = ListenerRegistry.getInstance().getListeners(4009);
        if (listeners != null) {
            for (EventHandler listener : listeners) {
                if (listener instanceof CodeEventHandler) {
                    ((CodeEventHandler) listener).removeCallback(this);
                }
            }
        }
        listeners = ListenerRegistry.getInstance().getListeners(1011);
        if (listeners != null) {
            for (EventHandler listener : listeners) {
                if (listener instanceof SmsEventHandler) {
                    ((SmsEventHandler) listener).removeCallback(this);
                }
            }
        }
    }

    @Override
    public void sendCode(String areaCode, String mobileNum) {
        // Joins area code and number with no separator; the same string is logged as mobile on
        // failure.
        String result = areaCode + mobileNum;
        // The keyboard is hidden and loading shown before the request; both callbacks hide loading
        // again.
        KeyboardUtils.hideKeyboard(getContext());
        getView().showLoading();

        BDAccountCommonApiImpl.instance().sendCode(new SendCodeParam.Builder(result, sendCodeType).build(),
                new AccountSdkCallback<SendCodeResponseData>() {
                    @Override
                    public void onSuccess(AccountSdkResponse<SendCodeResponseData> response) {
                        // A result that arrives after the view detaches is dropped entirely,
                        // including its monitoring report.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Lets the fragment clear the code, show the keyboard and restart the
                            // countdown.
                            getView().onSendCodeResult(true);
                            if (fromAccountPage == 4) {
                                // Success is reported to the tracker that matches the page; any
                                // other page value goes unreported.
                                MonitorUtils.reportSendSms(loginTracker, true, sendCodeType, "text", true, 0, null);
                            } else if (fromAccountPage == 51) {
                                MonitorUtils.reportSendSms(eventTracker, true, sendCodeType, "text", true, 0, null);
                            }
                        }
                    }

                    @Override
                    public void onError(AccountSdkResponse<SendCodeResponseData> response) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onSendCodeResult(false);

                            // Falls back to defaultErrorTip when the server message is null or
                            // empty.
                            String errTip = TextUtils.isEmpty(response.errorMessage) ? defaultErrorTip : response.errorMessage;
                            if (fromAccountPage == 4) {
                                MonitorUtils.reportSendSms(loginTracker, true, sendCodeType, "text", false,
                                        response.errorCode, errTip);
                            } else if (fromAccountPage == 51) {
                                MonitorUtils.reportSendSms(eventTracker, true, sendCodeType, "text", false,
                                        response.errorCode, errTip);
                            }
                            // The nested data object from the raw JSON, when present, goes to
                            // interceptError along with the mobile.
                            JSONObject data = response.data.jsonResult == null ? null :
                                    response.data.jsonResult.optJSONObject("data");
                            JSONObject logParams = new JSONObject();
                            try {
                                logParams.put("mobile", result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // With log code 100, the page's tracker gets the error first. If
                            // interceptError returns true it has handled the error and no inline
                            // message is shown; otherwise showError displays errTip.
                            if (fromAccountPage == 4) {
                                if (AccountFlowManager.interceptError(loginTracker, 100,
                                        response.errorCode, errTip, logParams, data)) {
                                    return;
                                }
                            } else if (fromAccountPage == 51) {
                                if (AccountFlowManager.interceptError(eventTracker, 100,
                                        response.errorCode, errTip, logParams, data)) {
                                    return;
                                }
                            }
                            getView().showError(errTip);
                        }
                    }
                });
    }

    @Override
    public void quickLogin(String mobile, String code) {
        getView().showLoadingWithText(getContext().getString(LoginResources.StringRes.account_x_doing_login));
        MonitorUtils.reportLoginSubmit("phone_sms", carrier);

        // Debug mode uses quickLoginOnly and other modes use quickLogin. Both share the same
        // success and error handlers, with 101 as the log code for interceptError.
        if (AccountSdkConfig.getInstance().isDebugMode()) {
            accountApi.quickLoginOnly(mobile, code, null, new QuickLoginOnlyCallback() {
                @Override
                public void onSuccess(MobileApiResponse<QuickLoginOnlyQueryObj> response) {
                    handleLoginSuccess(response);
                }

                @Override
                public void onError(MobileApiResponse<QuickLoginOnlyQueryObj> response, int errorCode) {
                    handleLoginError(mobile, response, errorCode, 101, null);
                }
            });
        } else {
            accountApi.quickLogin(mobile, code, null, new QuickLoginCallback() {
                @Override
                public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                    handleLoginSuccess(response);
                }

                @Override
                public void onError(MobileApiResponse<QuickLoginQueryObj> response, int errorCode) {
                    handleLoginError(mobile, response, errorCode, 101, null);
                }
            });
        }
    }

    /**
     * Generic over the query type, so both login calls can share it. The instanceof checks read
     * the new-user flag from the matching type; a response of neither type skips the result report
     * but still finishes the flow.
     */
    private <T extends MobileQueryObj> void handleLoginSuccess(MobileApiResponse<T> response) {
        if (isViewAttached()) {
            getView().hideLoading();
            // Marks the login flow successful before the navigator finishes the flow.
            AccountFlowManager.onFlowSuccess(loginTracker);
            if (response.mobileObj instanceof QuickLoginQueryObj) {
                QuickLoginQueryObj queryObj = (QuickLoginQueryObj) response.mobileObj;
                MonitorUtils.reportLoginResult("phone_sms", carrier, true,
                        queryObj.mUserInfo.isNewUser, 0, null);
            } else if (response.mobileObj instanceof QuickLoginOnlyQueryObj) {
                QuickLoginOnlyQueryObj queryObj = (QuickLoginOnlyQueryObj) response.mobileObj;
                MonitorUtils.reportLoginResult("phone_sms", carrier, true,
                        queryObj.mUserInfo.isNewUser, 0, null);
            }
            getView().getNavigator().finishFlow();
        }
    }

    /**
     * Both callers pass null for logExtraParams, so the log params start as an empty object and
     * receive only the mobile.
     */
    private <T extends MobileQueryObj> void handleLoginError(String mobile, MobileApiResponse<T> response, int errorCode,
                                                             int logCode, Map<String, String> logExtraParams) {
        if (isViewAttached()) {
            getView().hideLoading();
            // The code is cleared before the error is recorded, so a retry starts from an empty
            // input.
            getView().clearCodeInput();

            String errTip = TextUtils.isEmpty(response.errorMsg) ? defaultErrorTip : response.errorMsg;
            // Failures are always recorded on loginTracker, whichever page the presenter was
            // opened from.
            AccountFlowManager.onFlowError(loginTracker, LoginError.create(errorCode, errTip));
            MonitorUtils.reportLoginResult("phone_sms", carrier, false, false, errorCode, errTip);

            JSONObject data = response.mobileObj.jsonResult == null ? null :
                    response.mobileObj.jsonResult.optJSONObject("data");
            JSONObject logParams = logExtraParams == null ? new JSONObject() : new JSONObject(logExtraParams);
            try {
                logParams.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If interceptError handles the error it returns true, and the inline error is
            // skipped.
            if (AccountFlowManager.interceptError(loginTracker, logCode, errorCode, errTip, logParams, data)) {
                return;
            }
            getView().showError(errTip);
        }
    }

    @Override
    public void bindMobile(String areaCode, String mobileNum, String code) {
        // Loading and the submit report come before the path is chosen; mobile is the area code
        // and number joined without a separator.
        getView().showLoading();
        MonitorUtils.reportBindMobileSubmit(getContext(), enterFrom, "sms_bind");

        String mobile = areaCode + mobileNum;
        if (isBindLogin) {
            BDAccountPlatformImpl.instance().authBindLoginWithProfileKey(targetPlatformAppId, mobile, code, profileKey,
                    null, new g() {
                        // Like onBindError, this hides loading, clears the code, records the error
                        // on the SMS flow tracker and reports the failure. It then lets
                        // interceptError, with log code 108, decide whether showError runs. Its
                        // log params add the target app id and profile key to the mobile.
                        @Override
                        public void onBindExist(UserApiResponse response, String firstInfo, String secondInfo,
                                                String thirdInfo) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().clearCodeInput();

                                String errorMessage = TextUtils.isEmpty(response.errorMsg) ? defaultErrorTip : response.errorMsg;
                                AccountFlowManager.onFlowError(eventTracker, LoginError.create(response.error, errorMessage));
                                MonitorUtils.reportBindMobileResult(enterFrom, "sms_bind", areaCode, false,
                                        response.error, errorMessage);
                                JSONObject data = response.result == null ? null :
                                        response.result.optJSONObject("data");
                                JSONObject logParams = new JSONObject();
                                try {
                                    logParams.put("platform_app_id", targetPlatformAppId);
                                    logParams.put("mobile", mobile);
                                    logParams.put("profile_key", profileKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (AccountFlowManager.interceptError(eventTracker, 108,
                                        response.error, errorMessage, logParams, data)) {
                                    return;
                                }
                                getView().showError(errorMessage);
                            }
                        }

                        @Override
                        public void onBindError(UserApiResponse response) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().clearCodeInput();

                                String errorMessage = TextUtils.isEmpty(response.errorMsg) ? defaultErrorTip : response.errorMsg;
                                AccountFlowManager.onFlowError(eventTracker, LoginError.create(response.error, errorMessage));
                                MonitorUtils.reportBindMobileResult(enterFrom, "sms_bind", areaCode, false,
                                        response.error, errorMessage);
                                JSONObject data = response.result == null ? null :
                                        response.result.optJSONObject("data");
                                JSONObject logParams = new JSONObject();
                                try {
                                    logParams.put("platform_app_id", targetPlatformAppId);
                                    logParams.put("mobile", mobile);
                                    logParams.put("profile_key", profileKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (AccountFlowManager.interceptError(eventTracker, 108,
                                        response.error, errorMessage, logParams, data)) {
                                    return;
                                }
                                getView().showError(errorMessage);
                            }
                        }

                        @Override
                        public void onBindSuccess(UserApiResponse response) {
                            if (isViewAttached()) {
                                getView().hideLoading();

                                AccountFlowManager.onFlowSuccess(eventTracker);
                                MonitorUtils.reportBindMobileResult(enterFrom, "sms_bind", areaCode, true, 0, null);
                                getView().getNavigator().finishFlow();
                            }
                        }
                    });
        } else {
            accountApi.bindMobileNoPassword(mobile, code, null,
                    0, new BindMobileCallback() {
                        @Override
                        public void onSuccess(MobileApiResponse<BindMobileQueryObj> response) {
                            if (isViewAttached()) {
                                getView().hideLoading();

                                AccountFlowManager.onFlowSuccess(eventTracker);
                                MonitorUtils.reportBindMobileResult(enterFrom, "sms_bind", areaCode, true, 0, null);
                                // The toast is shown before finishFlow leaves the screen.
                                getView().showToast(getContext().getString(LoginResources.StringRes.account_x_bind_mobile_success));
                                getView().getNavigator().finishFlow();
                            }
                        }

                        @Override
                        public void onError(MobileApiResponse<BindMobileQueryObj> response, int errorCode) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().clearCodeInput();

                                String errorMessage = TextUtils.isEmpty(response.errorMsg) ? defaultErrorTip : response.errorMsg;
                                AccountFlowManager.onFlowError(eventTracker, LoginError.create(errorCode, errorMessage));
                                MonitorUtils.reportBindMobileResult(enterFrom, "sms_bind", areaCode, false,
                                        errorCode, errorMessage);
                                JSONObject data = response.mobileObj.jsonResult == null ? null :
                                        response.mobileObj.jsonResult.optJSONObject("data");
                                JSONObject logParams = new JSONObject();
                                try {
                                    logParams.put("mobile", mobile);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (AccountFlowManager.interceptError(eventTracker, 108,
                                        errorCode, errorMessage, logParams, data)) {
                                    return;
                                }
                                getView().showError(errorMessage);
                            }
                        }
                    });
        }
    }
}
