// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the handle of a started login flow.
package com.bytedance.account.sdk.login.flow;

import com.bytedance.account.sdk.login.flow.core.BaseFlow;

public class CurrentFlow {
    private final BaseFlow<?, ?> flow;

    public CurrentFlow(BaseFlow<?, ?> flow) {
        this.flow = flow;
    }

    public boolean isFinished() {
        return flow.isFinished();
    }

    public void cancel() {
        flow.finish(LoginError.of(-1001, "cancelled"));
    }
}
