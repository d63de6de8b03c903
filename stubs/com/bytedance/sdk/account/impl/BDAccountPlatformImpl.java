// Stand-in for the account SDK core (a sign-in service, not rebuilt): sign-in with a third-party platform's auth code; it fails like every sign-in.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.ss.android.account.g;

import java.util.Map;

public class BDAccountPlatformImpl {
    private static final BDAccountPlatformImpl INSTANCE = new BDAccountPlatformImpl();

    public static BDAccountPlatformImpl instance() {
        return INSTANCE;
    }

    public void ssoWithAuthCodeLogin(String from, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
        UserApiResponse r = Unavailable.fail(new UserApiResponse(false, 0));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    public void ssoWithAuthCodeOnlyLogin(String from, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
        ssoWithAuthCodeLogin(from, platform, authCode, expiresIn, extra, callback);
    }

    public void authBindLoginWithProfileKey(String platformAppId, String mobile, String code, String profileKey, Map<String, String> extra, g callback) {
        UserApiResponse r = Unavailable.fail(new UserApiResponse(false, 0));
        Unavailable.post(() -> callback.onBindError(r));
    }
}
