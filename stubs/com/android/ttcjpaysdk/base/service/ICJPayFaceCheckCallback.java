// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the face check's caller; a dialog caller
// also hears "try again".
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFaceCheckCallback {
    /** The face check's ticket came: its loading can stop. */
    default void onGetTicket() {
    }

    interface ICJFaceDialogCallback extends ICJPayFaceCheckCallback {
        void onClickTryAgain();
    }
}
