// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the action of an error dialog's button.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;

public interface VerifyButtonInfoParams {
    View.OnClickListener getErrorDialogClickListener(int errorCode, CJPayCommonDialog errorDialog, Activity context,
                                                     String returnUrl, String scheme, String title, View.OnClickListener listener);
}
