// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): card-sign verification, not offered in this
// build; it keeps the manager's listener for the pages that report through it.
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

public class VerifyCardSignVM extends VerifyBaseVM {
    public interface OnCardSignListener {
        void onCardSignStart();

        void onCardSignSuccess();

        void onCardSignFailed(String msg);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);

        void onLoginFailed();
    }

    private OnCardSignListener listener;

    public VerifyCardSignVM(VerifyVMContext context) {
        super(context);
    }

    public void setOnCardSignListener(OnCardSignListener listener) {
        this.listener = listener;
    }

    public OnCardSignListener getCardSignListener() {
        return listener;
    }
}
