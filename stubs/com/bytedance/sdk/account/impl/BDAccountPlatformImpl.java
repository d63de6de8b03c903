// Stand-in for the account SDK core (a sign-in service, not rebuilt): sign-in with a third-party platform's auth code.
// No platform's app or SDK is installed here, so no auth code or profile key can come from one: each call
// answers that the platform is not installed.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.ss.android.account.g;

import java.util.Map;

public class BDAccountPlatformImpl {
    private static final BDAccountPlatformImpl INSTANCE = new BDAccountPlatformImpl();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static BDAccountPlatformImpl instance() {
        return INSTANCE;
    }

    private static UserApiResponse notInstalled(String platform) {
        return Passport.fill(new UserApiResponse(false, 0), null, -1, "The " + platform + " app is not installed");
    }

    public void ssoWithAuthCodeLogin(String from, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
        UserApiResponse r = notInstalled(platform);
        MAIN.post(() -> callback.onError(r, r.error));
    }

    public void ssoWithAuthCodeOnlyLogin(String from, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
        ssoWithAuthCodeLogin(from, platform, authCode, expiresIn, extra, callback);
    }

    public void authBindLoginWithProfileKey(String platformAppId, String mobile, String code, String profileKey, Map<String, String> extra, g callback) {
        UserApiResponse r = notInstalled(platformAppId);
        MAIN.post(() -> callback.onBindError(r));
    }
}
