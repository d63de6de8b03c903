// Stand-in for the account SDK core (a sign-in service, not rebuilt): the e-mail sign-in call; it fails like every sign-in.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class BDAccountExtraApiImpl {
    private static final BDAccountExtraApiImpl INSTANCE = new BDAccountExtraApiImpl();

    public static BDAccountExtraApiImpl instance() {
        return INSTANCE;
    }

    public void accountEmailLogin(String email, String password, Map<String, String> extra, UserPasswordLoginQueryCallback callback) {
        MobileApiResponse<UserPasswordLoginQueryObj> r = new MobileApiResponse<>(false, 0, new UserPasswordLoginQueryObj(email));
        r.error = -1;
        r.errorMsg = "The sign-in service is not available";
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(r, r.error));
    }
}
