// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the full-screen verification pages.
package com.android.ttcjpaysdk.thirdparty.verify.base;

public abstract class VerifyFullBaseFragment extends VerifyBaseFragment {
    /** Whether a swipe closes the page; no swipe closes a page in this build. */
    public void setEnableSwipe(boolean enable) {
    }
}
