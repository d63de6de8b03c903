// Stand-in for the account SDK core (a sign-in service, not rebuilt): logout: the server's passport endpoints (Passport)
// end the session, then the device's account signs out. With no session on this device there is nothing to end, and
// logout succeeds at once.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;

import java.util.Map;

public class BDAccountCoreApiImpl {
    private static final BDAccountCoreApiImpl INSTANCE = new BDAccountCoreApiImpl();

    public static BDAccountCoreApiImpl instance() {
        return INSTANCE;
    }

    public void logout(String logoutType, Map<String, String> extra, AbsApiCall<LogoutApiResponse> callback) {
        if (BDAccountDelegateInner.INSTANCE.session == null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(new LogoutApiResponse(true, 0)));
            return;
        }
        Passport.post("/passport/user/logout", Passport.form("logout_type", logoutType), (json, error, message) -> {
            LogoutApiResponse r = Passport.fill(new LogoutApiResponse(false, 0), json, error, message);
            if (r.success) BDAccountDelegateInner.INSTANCE.signOut();
            callback.onResponse(r);
        });
    }
}
