/*
 * Builds analytics events for login, SMS sending, phone binding and phone changing as JSON and
 * hands them to the host app's IMonitor. Public report methods fill the event-specific fields and
 * pass them to one of three private senders. Each sender adds context from a different current
 * flow in AccountFlowManager (login, SMS or one-key), tags the event with params_for_special, and
 * calls onEvent. JSON errors are only logged, and the event still goes out with the fields set
 * before the failure. reportSendSms is the exception: it takes its context from the flow passed in
 * and sends on its own.
 */
package com.bytedance.account.sdk.login.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.core.BaseFlow;
import com.bytedance.account.sdk.login.config.BaseRequest;
import com.bytedance.account.sdk.login.config.ExtraRequest;
import com.bytedance.account.sdk.login.config.OAuthRequest;
import com.bytedance.account.sdk.login.config.SimpleRequest;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.account.model.UserBindInfo;

import java.util.Map;

import org.json.JSONObject;

public class MonitorUtils {

    /**
     * Fields the caller already set for enter_from and enter_method win, but login_panel_type and
     * login_session are overwritten from the request whenever one exists. With no current login
     * request only the params_for_special tag is added.
     */
    private static void reportLoginEvent(String event, JSONObject params) {
        if (params == null) {
            Logger2.warn("MonitorUtils", "onLoginEvent, params == null");
            return;
        }
        // A missing monitor drops the event, leaving only a warning in the log.
        IMonitor monitor = AccountSdkConfig.getInstance().getHostApp().getMonitor();
        if (monitor == null) {
            Logger2.warn("MonitorUtils", "onLoginEvent, IMonitor == null");
            return;
        }

        try {
            OAuthRequest request = AccountFlowManager.getInstance().getLoginFlow().getRequest();
            if (request != null) {
                if (!params.has("enter_from")) {
                    params.put("enter_from", request.getEnterFrom());
                }
                if (!params.has("enter_method")) {
                    params.put("enter_method", request.getEnterMethod());
                }
                params.put("login_panel_type", request.getLoginPanelType());
                params.put("login_session", request.getLoginSession());
            }
            params.put("params_for_special", "uc_login");
            Logger2.debug("MonitorUtils", "event: " + event + ", params: " + params.toString());
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "onLoginEvent:" + e.getMessage());
        }
        // Kept outside the try so a failure while enriching still sends the event with whatever
        // was put before it.
        monitor.onEvent(event, params);
    }

    public static void reportLoginNotify(String loginSuggestMethod, String carrier) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_suggest_method", loginSuggestMethod);
            params.put("carrier", carrier);
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "loginNotify:" + e.getMessage());
        }
        // A null argument leaves its key out, since org.json's put with a null value removes the
        // name instead of storing null.
        reportLoginEvent("uc_login_notify", params);
    }

    public static void reportLoginSubmit(String loginMethod, String carrier) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_method", loginMethod);
            params.put("carrier", carrier);
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "loginSubmit:" + e.getMessage());
        }
        reportLoginEvent("uc_login_submit", params);
    }

    /**
     * Passes null enter fields, so the sender fills enter_from and enter_method from the login
     * flow's request.
     */
    public static void reportLoginResult(String loginMethod, String carrier, boolean status, boolean newUid, int errorCode, String failInfo) {
        reportLoginResultDetail(null, null, loginMethod, carrier, status, newUid, errorCode, failInfo);
    }

    /**
     * Null or empty enterFrom and enterMethod are left out so reportLoginEvent can supply them
     * from the flow. Example: status true with newUid true gives new_uid 1, status "success" and
     * error_code 0, ignoring the errorCode and failInfo passed in. Status false gives status
     * "fail" with the caller's errorCode and failInfo, and no new_uid key.
     */
    public static void reportLoginResultDetail(String enterFrom, String enterMethod, String loginMethod, String carrier, boolean status, boolean newUid, int errorCode, String failInfo) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(enterFrom)) {
                params.put("enter_from", enterFrom);
            }
            if (!TextUtils.isEmpty(enterMethod)) {
                params.put("enter_method", enterMethod);
            }
            params.put("login_method", loginMethod);
            params.put("carrier", carrier);
            if (status) {
                params.put("new_uid", newUid ? 1 : 0);
                params.put("status", "success");
                params.put("error_code", 0);
            } else {
                params.put("status", "fail");
                params.put("error_code", errorCode);
                params.put("fail_info", failInfo);
            }
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "loginResult:" + e.getMessage());
        }
        reportLoginEvent("uc_login_result", params);
    }

    public static void reportLoginExit(String loginSuggestMethod) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_suggest_method", loginSuggestMethod);
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "loginExit:" + e.getMessage());
        }
        reportLoginEvent("uc_login_exit", params);
    }


    /**
     * Returns silently when there is no flow or no request. enter_method and login_session come
     * only from an OAuthRequest. For other request types enterMethod stays null, so the
     * enter_method key is absent from the event.
     */
    public static void reportSendSms(BaseFlow<?, ?> flow,
                                     boolean retried, int sendReason, String sendType, boolean status, int errorCode, String failInfo) {
        if (flow == null) {
            return;
        }
        BaseRequest base = flow.getRequest();
        if (base == null) {
            return;
        }
        String enterFrom = base.getEnterFrom();
        String enterMethod = null;
        String loginSession = null;
        if (base instanceof OAuthRequest) {
            OAuthRequest request = (OAuthRequest) base;
            loginSession = request.getLoginSession();
            enterMethod = request.getEnterMethod();
        }
        IMonitor monitor = AccountSdkConfig.getInstance().getHostApp().getMonitor();
        if (monitor == null) {
            Logger2.warn("MonitorUtils", "sendSms, IMonitor == null");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("enter_from", enterFrom);
            params.put("enter_method", enterMethod);
            // login_session is added only when non-empty, so an empty string never reaches the
            // event.
            if (!TextUtils.isEmpty(loginSession)) {
                params.put("login_session", loginSession);
            }
            // retried true is reported as "resend", and false as "user_click".
            params.put("send_method", retried ? "resend" : "user_click");
            params.put("send_reason", sendReason);
            params.put("send_type", sendType);
            params.put("status", status ? "success" : "fail");
            // error_code and fail_info appear only on failure. Unlike the result events, a success
            // carries no error_code 0.
            if (!status) {
                params.put("error_code", errorCode);
                params.put("fail_info", failInfo);
            }
            params.put("params_for_special", "uc_login");
            Logger2.debug("MonitorUtils", "event: uc_send_sms, params: " + params.toString());
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "sendSms:" + e.getMessage());
        }
        monitor.onEvent("uc_send_sms", params);
    }

    /**
     * Only enter_from is taken from the SMS flow's request, and only when the caller did not set
     * it. Bind events get no login_session or panel type.
     */
    private static void reportBindEvent(String event, JSONObject params) {
        if (params == null) {
            Logger2.warn("MonitorUtils", "onBindEvent, params == null");
            return;
        }
        IMonitor monitor = AccountSdkConfig.getInstance().getHostApp().getMonitor();
        if (monitor == null) {
            Logger2.warn("MonitorUtils", "onBindEvent, IMonitor == null");
            return;
        }

        try {
            ExtraRequest request = AccountFlowManager.getInstance().getSmsFlow().getRequest();
            if (request != null) {
                if (!params.has("enter_from")) {
                    params.put("enter_from", request.getEnterFrom());
                }
            }
            params.put("params_for_special", "uc_login");
            Logger2.debug("MonitorUtils", "event: " + event + ", params: " + params.toString());
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "onBindEvent:" + e.getMessage());
        }
        monitor.onEvent(event, params);
    }

    public static void reportBindMobileNotify(Context context, String enterFrom, String bindEnterMethod, String carrier) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", bindEnterMethod);
            params.put("carrier", carrier);
            // getBindPlatform can return null, and then the platform key is absent from the event.
            params.put("platform", MonitorUtils.getBindPlatform(context));
            if (!TextUtils.isEmpty(enterFrom)) {
                params.put("enter_from", enterFrom);
            }
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "bindMobileNotify:" + e.getMessage());
        }
        reportBindEvent("uc_bind_notify", params);
    }

    public static void reportBindMobileSubmit(Context context, String enterFrom, String bindEnterMethod) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", bindEnterMethod);
            params.put("platform", MonitorUtils.getBindPlatform(context));
            if (!TextUtils.isEmpty(enterFrom)) {
                params.put("enter_from", enterFrom);
            }
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "bindMobileSubmit:" + e.getMessage());
        }
        reportBindEvent("uc_bind_submit", params);
    }

    public static void reportBindMobileResult(String enterFrom, String bindEnterMethod, String carrier, boolean status, int errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", bindEnterMethod);
            // The carrier argument is stored under phone_country here, while the notify event
            // stores it under carrier.
            params.put("phone_country", carrier);
            if (status) {
                params.put("status", "success");
                params.put("error_code", 0);
            } else {
                params.put("status", "fail");
                params.put("error_code", errorCode);
                params.put("fail_info", errorMsg);
            }
            if (!TextUtils.isEmpty(enterFrom)) {
                params.put("enter_from", enterFrom);
            }
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "bindMobileResult:" + e.getMessage());
        }
        reportBindEvent("uc_bind_result", params);
    }

    /**
     * Unlike the other two senders, this one overwrites enter_from from the one-key flow's request
     * without checking has(). Change events use the same event names as bind events and are told
     * apart by their is_trustdevice field.
     */
    private static void reportChangeMobileEvent(String event, JSONObject params) {
        if (params == null) {
            Logger2.warn("MonitorUtils", "onChangeMobileEvent, params == null");
            return;
        }
        IMonitor monitor = AccountSdkConfig.getInstance().getHostApp().getMonitor();
        if (monitor == null) {
            Logger2.warn("MonitorUtils", "onChangeMobileEvent, IMonitor == null");
            return;
        }

        try {
            SimpleRequest request = AccountFlowManager.getInstance().getOneKeyFlow().getRequest();
            if (request != null) {
                params.put("enter_from", request.getEnterFrom());
            }
            params.put("params_for_special", "uc_login");
            Logger2.debug("MonitorUtils", "event: " + event + ", params: " + params.toString());
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "onChangeMobileEvent:" + e.getMessage());
        }
        monitor.onEvent(event, params);
    }

    public static void reportChangeMobileNotify(boolean trustDevice, String changeEnterMethod) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", changeEnterMethod);
            // Stored as a JSON boolean, not as 0 or 1.
            params.put("is_trustdevice", trustDevice);
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "changeMobileNotify:" + e.getMessage());
        }
        reportChangeMobileEvent("uc_bind_notify", params);
    }

    public static void reportChangeMobileSubmit(boolean trustDevice, String changeEnterMethod) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", changeEnterMethod);
            params.put("is_trustdevice", trustDevice);
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "changeMobileSubmit:" + e.getMessage());
        }
        reportChangeMobileEvent("uc_bind_submit", params);
    }

    public static void reportChangeMobileResult(boolean trustDevice, String changeEnterMethod, boolean status, int errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put("bind_type", changeEnterMethod);
            params.put("is_trustdevice", trustDevice);
            if (status) {
                params.put("status", "success");
                params.put("error_code", 0);
            } else {
                params.put("status", "fail");
                params.put("error_code", errorCode);
                params.put("fail_info", errorMsg);
            }
        } catch (Exception e) {
            Logger2.warn("MonitorUtils", "changeMobileResult:" + e.getMessage());
        }
        reportChangeMobileEvent("uc_bind_result", params);
    }

    // Platform of the first bound third-party account, or null if none
    private static String getBindPlatform(Context context) {
        // The user entity is read from the account delegate for this context; with no user, or an
        // empty bind map, the result is null. The returned platform is whichever entry the map's
        // values iterator yields first.
        IBDAccountUserEntity bdAccountUserEntity = BDAccountDelegateInner.instance(context).getUserInfo();
        if (bdAccountUserEntity != null) {
            Map<String, UserBindInfo> bindMap = bdAccountUserEntity.getBindMap();
            if (bindMap != null && bindMap.size() > 0) {
                return bindMap.values().iterator().next().platform;
            }
        }
        return null;
    }

    // Later matches take precedence over earlier ones
    public static String mapPlatformName(String platform) {
        // Starts as null so an unmatched platform returns null. The platform must be non-null
        // because startsWith is called on it directly. Each check is an independent if, so every
        // test runs and the last match decides. Example: "weixin" gives "weixin", "qzone_sns"
        // gives "qq", and "facebook" gives null.
        String name = null;

        if (platform.startsWith("toutiao")) {
            name = "toutiao";
        }

        // This is a prefix match, so for example "aweme_v2" also maps to "douyin".
        if (platform.startsWith("aweme")) {
            name = "douyin";
        }

        if ("qzone_sns".equals(platform)) {
            name = "qq";
        }

        if ("weixin".equals(platform)) {
            name = "weixin";
        }

        if ("sina_weibo".equals(platform)) {
            name = "weibo";
        }

        if ("github".equals(platform)) {
            name = "github";
        }
        return name;
    }
}
