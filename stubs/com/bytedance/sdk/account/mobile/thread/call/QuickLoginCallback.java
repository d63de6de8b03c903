// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a mobile-number call.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

public abstract class QuickLoginCallback {
    public abstract void onSuccess(MobileApiResponse<QuickLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<QuickLoginQueryObj> response, int errorCode);
}
