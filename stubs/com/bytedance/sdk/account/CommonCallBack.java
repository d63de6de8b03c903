// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of an account API call, split into success and error.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public abstract class CommonCallBack {
    public abstract void onSuccess(BaseApiResponse response);

    public abstract void onError(BaseApiResponse response, int error);
}
