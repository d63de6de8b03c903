// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a mobile-number call.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;

public abstract class BindMobileCallback {
    public abstract void onSuccess(MobileApiResponse<BindMobileQueryObj> response);

    public abstract void onError(MobileApiResponse<BindMobileQueryObj> response, int errorCode);
}
