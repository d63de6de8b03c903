// Stand-in for the account SDK core (a sign-in service, not rebuilt): the send-code call; no code is ever sent.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.AccountSdkCallback;
import com.bytedance.sdk.account.AccountSdkResponse;
import com.bytedance.sdk.account.param.SendCodeParam;
import com.bytedance.sdk.account.response.SendCodeResponseData;

public class BDAccountCommonApiImpl {
    private static final BDAccountCommonApiImpl INSTANCE = new BDAccountCommonApiImpl();

    public static BDAccountCommonApiImpl instance() {
        return INSTANCE;
    }

    public void sendCode(SendCodeParam param, AccountSdkCallback<SendCodeResponseData> callback) {
        AccountSdkResponse<SendCodeResponseData> r = new AccountSdkResponse<>();
        r.errorCode = Unavailable.ERROR;
        r.errorMessage = Unavailable.MESSAGE;
        r.data = new SendCodeResponseData();
        Unavailable.post(() -> callback.onError(r));
    }
}
