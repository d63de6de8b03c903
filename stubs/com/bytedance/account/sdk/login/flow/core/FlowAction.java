// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the reset-password flow.
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.config.ExtraRequest;

public class FlowAction extends BaseFlow<ExtraRequest, Void> {
    public static void start(Context context, ExtraRequest request, Bundle args) {
        FlowRegistry.getInstance().get(FlowAction.class).begin(context, request, args);
    }

    /** The tree holds no reset-password page: the flow ends failed at once. */
    @Override
    protected void openFirstPage() {
        finish(com.bytedance.account.sdk.login.flow.LoginError.of(-1, "password reset is not available"));
    }

    @Override
    protected int firstPage() {
        return 0;
    }

    @Override
    protected void onEnd(boolean success) {
        super.onEnd(success);
        if (request != null) request.notifyCallback(success, getError());
    }
}
