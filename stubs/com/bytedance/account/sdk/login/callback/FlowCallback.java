// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the end of a sub-flow (bind a number, reset the password).
package com.bytedance.account.sdk.login.callback;

import com.bytedance.account.sdk.login.flow.LoginError;

public interface FlowCallback {
    void onSuccess();

    void onFailure(LoginError error);
}
