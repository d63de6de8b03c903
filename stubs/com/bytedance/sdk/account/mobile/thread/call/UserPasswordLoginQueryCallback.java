// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a mobile-number call.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;

public abstract class UserPasswordLoginQueryCallback {
    public abstract void onSuccess(MobileApiResponse<UserPasswordLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<UserPasswordLoginQueryObj> response, int errorCode);
}
