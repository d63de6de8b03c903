// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of an account API call.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T extends BaseApiResponse> {
    public abstract void onResponse(T response);
}
