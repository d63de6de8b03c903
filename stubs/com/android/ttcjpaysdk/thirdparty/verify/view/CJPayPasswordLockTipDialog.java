// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the dialog that says the pay password is locked: retrieve it, or leave.
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.app.Activity;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.thirdparty.verify.R;

public class CJPayPasswordLockTipDialog {
    public interface OnActionListener {
        void onClickCancel();

        void onClickButton();
    }

    private final CJPayCommonDialog.DialogBuilder builder;

    public CJPayPasswordLockTipDialog(Activity activity) {
        builder = new CJPayCommonDialog.DialogBuilder(activity, R.style.CJ_Pay_Dialog_With_Layer);
    }

    public CJPayPasswordLockTipDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CJPayPasswordLockTipDialog setButtonStr(String button, String cancel) {
        builder.setRightText(button).setLeftText(cancel);
        return this;
    }

    public CJPayPasswordLockTipDialog setOnActionListener(OnActionListener listener) {
        builder.setRightListener(v -> listener.onClickButton()).setLeftListener(v -> listener.onClickCancel());
        return this;
    }

    public void show() {
        builder.build().show();
    }
}
