// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a verification this build doesn't offer;
// it takes no part in a payment.
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

public class VerifyRealNameConflictVM extends VerifyBaseVM {
    public VerifyRealNameConflictVM(VerifyVMContext context) {
        super(context);
    }
}
