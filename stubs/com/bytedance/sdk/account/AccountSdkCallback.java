// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of a newer-style account call.
package com.bytedance.sdk.account;

public abstract class AccountSdkCallback<T> {
    public abstract void onSuccess(AccountSdkResponse<T> response);

    public abstract void onError(AccountSdkResponse<T> response);
}
