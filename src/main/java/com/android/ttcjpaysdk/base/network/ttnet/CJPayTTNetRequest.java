package com.android.ttcjpaysdk.base.network.ttnet;

import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import retrofit2.Call;

public class CJPayTTNetRequest implements ICJPayRequest {
    private Call mCall;

    public CJPayTTNetRequest(Call call) {
        this.mCall = call;
    }

    @Override
    public void cancel() {
        Call call = this.mCall;
        // Cancels only a call that is not already cancelled, including one already executed;
        // otherwise this does nothing.
        if (call != null && !call.isCanceled()) {
            this.mCall.cancel();
        }
    }
}
