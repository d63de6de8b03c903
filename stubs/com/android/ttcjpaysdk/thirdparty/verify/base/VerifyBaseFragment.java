// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the verification pages, which
// say whether back leaves the whole verification.
package com.android.ttcjpaysdk.thirdparty.verify.base;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;

public abstract class VerifyBaseFragment extends CJPayBaseFragment {
    public boolean whenBackPressedExit() {
        return true;
    }

    /** Whether back closes this page; a page that handles back itself answers false. */
    public boolean onBackPressed() {
        return true;
    }

    private int inAnim;

    /** How the page came in (VerifyBaseManager's START_ANIM_*). */
    public int getInAnim() {
        return inAnim;
    }

    void setInAnim(int inAnim) {
        this.inAnim = inAnim;
    }

    /** A page that shows a password answers false: no screenshot is taken while it is in front. */
    public boolean getIsAllowCaptureScreen() {
        return true;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
