// Stand-in for the account SDK core (a sign-in service, not rebuilt): logout; with nobody signed in it always succeeds.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;

import java.util.Map;

public class BDAccountCoreApiImpl {
    private static final BDAccountCoreApiImpl INSTANCE = new BDAccountCoreApiImpl();

    public static BDAccountCoreApiImpl instance() {
        return INSTANCE;
    }

    public void logout(String logoutType, Map<String, String> extra, AbsApiCall<LogoutApiResponse> callback) {
        Unavailable.post(() -> callback.onResponse(new LogoutApiResponse(true, 0)));
    }
}
