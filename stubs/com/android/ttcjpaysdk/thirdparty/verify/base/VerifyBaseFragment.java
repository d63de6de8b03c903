// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the verification pages, which
// say whether back leaves the whole verification.
package com.android.ttcjpaysdk.thirdparty.verify.base;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;

public abstract class VerifyBaseFragment extends CJPayBaseFragment {
    public boolean whenBackPressedExit() {
        return true;
    }
}
