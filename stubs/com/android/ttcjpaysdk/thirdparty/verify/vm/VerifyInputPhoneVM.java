// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a verification this build doesn't show; a
// confirm-again it is handed goes on to the trade confirm.
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

import org.json.JSONObject;

public class VerifyInputPhoneVM extends VerifyBaseVM {
    public VerifyInputPhoneVM(VerifyVMContext context) {
        super(context);
    }

    public void doTradeConfirm(JSONObject params) {
        getVMContext().mMode.doTradeConfirm(params, this);
    }
}
