// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a mobile-number call.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;

public abstract class LoginQueryCallback {
    public abstract void onSuccess(MobileApiResponse<LoginQueryObj> response);

    public abstract void onError(MobileApiResponse<LoginQueryObj> response, int errorCode);
}
