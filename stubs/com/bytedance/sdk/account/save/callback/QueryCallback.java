// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of the last-sign-in query.
package com.bytedance.sdk.account.save.callback;

import com.bytedance.sdk.account.save.entity.LoginInfo;

public interface QueryCallback {
    void onSuccess(LoginInfo loginInfo);

    void onError(int code, String msg);
}
