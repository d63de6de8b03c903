// Stand-in for the account SDK core (a sign-in service, not rebuilt): the store of the last sign-in shown on the trusted-device page,
// kept in memory while the app runs.
package com.bytedance.sdk.account.save;

import com.bytedance.sdk.account.save.callback.QueryCallback;
import com.bytedance.sdk.account.save.callback.SaveCallback;
import com.bytedance.sdk.account.save.entity.LoginInfo;

public class BDSaveImpl {
    private static final BDSaveImpl INSTANCE = new BDSaveImpl();

    private LoginInfo latest;

    public static BDSaveImpl instance() {
        return INSTANCE;
    }

    public void queryLatest(QueryCallback callback) {
        callback.onSuccess(latest);
    }

    public void saveLoginInfo(LoginInfo info, SaveCallback callback) {
        latest = info;
        if (callback != null) callback.onSuccess();
    }
}
