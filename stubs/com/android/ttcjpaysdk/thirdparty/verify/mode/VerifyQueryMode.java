// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): after a confirmed payment, polls the trade's
// result with the tree's VerifyTradeQueryLiveHeart until it has one or its last request is answered, and hands the
// result (null when none came) to the verification manager.
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;

public class VerifyQueryMode {
    private final VerifyTradeQueryLiveHeart heart;

    public VerifyQueryMode(VerifyTradeQueryParams params, VerifyBaseManager.QueryCallBack callBack,
                           VerifyKeepDialogParams keepDialogParams, VerifyLogParams logParams) {
        VerifyTradeQueryLiveHeart[] self = new VerifyTradeQueryLiveHeart[1];
        heart = new VerifyTradeQueryLiveHeart(params, keepDialogParams, answer -> {
            if (answer == null && !self[0].isLastRequest()) {
                self[0].goOnQuerying();
            } else {
                callBack.onResult(answer);
            }
        });
        self[0] = heart;
    }

    public void start() {
        heart.start();
    }

    public void stop() {
        heart.stop();
    }
}
