// Stand-in for the account SDK core (a sign-in service, not rebuilt): registers the carrier one-click service. No carrier
// service can be had: the service registered here reports that the device has no carrier number
// (errorType 2, the carrier's own error), so each one-click page falls back to another login.
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse;

import org.json.JSONObject;

public class OnekeyLoginServiceIniter implements AuthorizeIniter {
    private final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }

    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(IOnekeyLoginService.class, new NoCarrierNumber(config));
    }

    private static final class NoCarrierNumber implements IOnekeyLoginService {
        private final OnekeyLoginConfig config;
        private final Handler main = new Handler(Looper.getMainLooper());

        NoCarrierNumber(OnekeyLoginConfig config) {
            this.config = config;
        }

        private void fail(String event, AuthorizeCallback callback) {
            OnekeyLoginErrorResponse error = new OnekeyLoginErrorResponse();
            error.errorType = 2;
            error.platformErrorCode = "-1";
            error.platformErrorMsg = "no carrier number on this device";
            if (config.eventSink != null) config.eventSink.invoke(event, new JSONObject());
            main.post(() -> callback.onError(error));
        }

        @Override
        public void getPhoneInfo(AuthorizeCallback callback) {
            fail("one_click_number_request_response", callback);
        }

        @Override
        public void getAuthToken(AuthorizeCallback callback) {
            fail("one_click_login_token_response", callback);
        }

        @Override
        public String getCacheMaskPhone() {
            return null;
        }

        @Override
        public String getCarrier() {
            return null;
        }
    }
}
