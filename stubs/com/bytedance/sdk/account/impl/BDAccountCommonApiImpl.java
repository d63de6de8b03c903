// Stand-in for the account SDK core (a sign-in service, not rebuilt): the send-code call: the server's passport
// endpoints (Passport) issue the code for the number.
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
        Passport.post("/passport/mobile/send_code", Passport.form("mobile", param.mobile, "type", String.valueOf(param.type),
                "six_digits", param.sixDigits ? "1" : "0"), (json, error, message) -> {
            AccountSdkResponse<SendCodeResponseData> r = new AccountSdkResponse<>();
            r.success = error == 0;
            r.errorCode = error;
            r.errorMessage = message;
            r.data = new SendCodeResponseData();
            r.data.jsonResult = json;
            if (r.success) callback.onSuccess(r); else callback.onError(r);
        });
    }
}
