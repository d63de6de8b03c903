// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the end of a simple request.
package com.bytedance.account.sdk.login.callback;

public interface LoginCallback {
    void onResult(boolean success);
}
