// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the password-free (one-step) payment's settings.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;

public interface VerifyOneStepParams {
    CJPayProtocolGroupContentsBean getOneStepParams();

    int getOneStepPayStyle();
}
