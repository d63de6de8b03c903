/*
 * Wraps the one-key phone login service held by AuthorizeFramework so callers can ask for the
 * phone info or an auth token through an AuthorizeCallback. The constructor registers the service
 * from the SDK config if none exists yet, then keeps whatever the framework returns. Both requests
 * forward to that service through wrapper callbacks that drop the result once destroy() has run.
 * With no config the service stays null, and each request fails at once with an empty
 * AuthorizeErrorResponse. getCachedPhoneInfo reads cached values without needing an instance.
 */
package com.bytedance.account.sdk.login.thirdparty;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

import java.util.HashMap;
import java.util.Map;

public class MobileOneLoginHelper {
    // Once set, results of pending requests are no longer delivered
    private boolean destroyed;
    /**
     * Null only when the service could not be registered; every request method checks it before
     * use.
     */
    private final IOnekeyLoginService onekeyService;

    public MobileOneLoginHelper() {
        Context context = com.ss.android.account.AccountContextHolder.getInstance().getContext();
        // Registration only runs when the framework has no one-key service yet, so a second helper
        // reuses the one already registered.
        if (AuthorizeFramework.getService(IOnekeyLoginService.class) == null) {
            OnekeyLoginConfig config = AccountSdkConfig.getInstance().getConfig();
            if (config == null) {
                Logger2.error("MobileOneLoginHelper", "mobile one login config == null");
                onekeyService = null;
                return;
            }
            new OnekeyLoginServiceIniter(config).init(context);
        }
        // Read back after init rather than built here, so all helpers share the framework's single
        // instance.
        onekeyService = AuthorizeFramework.getService(IOnekeyLoginService.class);
    }

    public void requestPhoneInfo() {
        doGetPhoneInfo(null);
    }

    public void requestPhoneInfo(final AuthorizeCallback listener) {
        doGetPhoneInfo(listener);
    }

    /**
     * Shared by both requestPhoneInfo overloads; with a null listener a success is only logged and
     * an error is only logged.
     */
    private void doGetPhoneInfo(final AuthorizeCallback listener) {
        if (onekeyService == null) {
            if (listener != null) {
                listener.onError(new AuthorizeErrorResponse());
            }
            Logger2.info("MobileOneLoginHelper", "onekey service not init");
            return;
        }
        // The wrapper checks destroyed before anything else, so a helper destroyed mid-request
        // neither logs nor notifies the listener.
        onekeyService.getPhoneInfo(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(bundle);
                } else {
                    Logger2.info("MobileOneLoginHelper", "getPhoneInfo: success");
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                if (destroyed) {
                    return;
                }
                Logger2.info("MobileOneLoginHelper", "getPhoneInfo: errorCode:" + errorResponse.platformErrorCode + ", errorMsg: " + errorResponse.platformErrorMsg);
                if (listener != null) {
                    listener.onError(errorResponse);
                }
            }
        });
    }

    public void requestAuthToken(final AuthorizeCallback listener) {
        if (onekeyService == null) {
            if (listener != null) {
                listener.onError(new AuthorizeErrorResponse());
            }
            Logger2.info("MobileOneLoginHelper", "onekey service not init");
            return;
        }
        // Unlike the phone-info path, nothing is logged here; with a null listener the result is
        // simply discarded.
        onekeyService.getAuthToken(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(bundle);
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Only sets the flag; requests already sent still run, and their results are dropped by the
     * wrapper callbacks.
     */
    public void destroy() {
        this.destroyed = true;
    }

    /**
     * Returns an empty map when no service is registered, otherwise a map with the "mobile" and
     * "carrier" keys holding whatever the service has cached.
     */
    public static Map<String, String> getCachedPhoneInfo() {
        Map<String, String> map = new HashMap<>();
        IOnekeyLoginService onekeyService = AuthorizeFramework.getService(IOnekeyLoginService.class);
        if (onekeyService != null) {
            String maskPhone = onekeyService.getCacheMaskPhone();
            String carrier = onekeyService.getCarrier();
            map.put("mobile", maskPhone);
            map.put("carrier", carrier);
        }
        return map;
    }
}
