// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the reset-password flow.
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.config.ExtraRequest;

public class FlowAction extends BaseFlow<ExtraRequest, Void> {
    public static void start(Context context, ExtraRequest request, Bundle args) {
        FlowRegistry.getInstance().get(FlowAction.class).begin(context, request, args);
    }

    /** The page that sends the reset code. */
    @Override
    protected int firstPage() {
        return 4;
    }

    @Override
    protected void onEnd(boolean success) {
        super.onEnd(success);
        if (request != null) request.notifyCallback(success, getError());
    }
}
