// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of binding a mobile number while signing in.
package com.ss.android.account;

import com.bytedance.sdk.account.api.call.UserApiResponse;

public abstract class g {
    public abstract void onBindSuccess(UserApiResponse response);

    public abstract void onBindError(UserApiResponse response);

    public abstract void onBindExist(UserApiResponse response, String firstInfo, String secondInfo, String thirdInfo);
}
