// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of saving the last sign-in.
package com.bytedance.sdk.account.save.callback;

public interface SaveCallback {
    void onSuccess();

    void onError(int code, String msg);
}
