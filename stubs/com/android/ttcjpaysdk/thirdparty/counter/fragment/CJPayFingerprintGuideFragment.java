// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the fingerprint guide page's parameters
// (the page itself is not in this build), which the fingerprint guide wrappers show.
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc;

import java.util.ArrayList;

public class CJPayFingerprintGuideFragment {
    public static class ResultGuideParams {
        public String title;
        public String subTitle;
        public String headerDesc;
        public String picUrl;
        public String guideDesc;
        public ArrayList<CJPaySubGuideDesc> subGuideDesc;
        public String confirmBtnDesc;
        public String cancelBtnDesc;
        /** "right" puts the cancel text on the right of the title bar. */
        public String cancelBtnLocation;
    }
}
