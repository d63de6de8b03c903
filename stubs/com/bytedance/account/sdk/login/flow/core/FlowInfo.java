// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the bind-a-number flow (after a platform login
// that needs a number, or from a bind page).
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.config.ExtraRequest;

public class FlowInfo extends BaseFlow<ExtraRequest, Void> {
    public static void start(Context context, ExtraRequest request, Bundle args) {
        FlowRegistry.getInstance().get(FlowInfo.class).begin(context, request, args);
    }

    @Override
    protected int firstPage() {
        return 51;
    }

    @Override
    protected void onEnd(boolean success) {
        super.onEnd(success);
        if (request != null) request.notifyCallback(success, getError());
    }
}
