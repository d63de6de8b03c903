// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): where a verification finds its retain dialog's info.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;

public interface VerifyKeepDialogParams {
    CJPayKeepDialogInfo getKeepDialog();
}
