// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a mobile-number call.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginOnlyQueryObj;

public abstract class QuickLoginOnlyCallback {
    public abstract void onSuccess(MobileApiResponse<QuickLoginOnlyQueryObj> response);

    public abstract void onError(MobileApiResponse<QuickLoginOnlyQueryObj> response, int errorCode);
}
