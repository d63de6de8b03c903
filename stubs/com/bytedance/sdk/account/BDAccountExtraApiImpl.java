// Stand-in for the account SDK core (a sign-in service, not rebuilt): the e-mail sign-in call, answered by the server's
// passport endpoints (Passport).
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.Passport;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;

import java.util.Map;

/**
 * Posts the e-mail and password as a form to the passport login endpoint, fills the response from
 * the answer, then calls onSuccess or onError.
 */
public class BDAccountExtraApiImpl {
    private static final BDAccountExtraApiImpl INSTANCE = new BDAccountExtraApiImpl();

    public static BDAccountExtraApiImpl instance() {
        return INSTANCE;
    }

    public void accountEmailLogin(String email, String password, Map<String, String> extra, UserPasswordLoginQueryCallback callback) {
        MobileApiResponse<UserPasswordLoginQueryObj> r = new MobileApiResponse<>(false, 0, new UserPasswordLoginQueryObj(email));
        Passport.post("/passport/user/login", Passport.form("account", email, "password", password), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 4);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }
}
