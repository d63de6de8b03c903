package com.android.ttcjpaysdk.base.network.ttnet;

import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.bytedance.retrofit2.b_2;

public class CJPayTTNetRequest implements ICJPayRequest {
    private b_2 mCall;

    public CJPayTTNetRequest(b_2 call) {
        this.mCall = call;
    }

    @Override
    public void cancel() {
        b_2 call = this.mCall;
        // Cancels only a call that is neither cancelled nor already executed; otherwise this does
        // nothing.
        if (call != null && !call.isCanceled() && !this.mCall.isExecuted()) {
            this.mCall.cancel();
        }
    }
}
