// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a flow callback that ignores both ends.
package com.bytedance.account.sdk.login.callback;

import com.bytedance.account.sdk.login.flow.LoginError;

public class SimpleFlowCallback implements FlowCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(LoginError error) {
    }
}
