// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's alert, on the platform's.
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CJPayCommonDialog extends AlertDialog {
    public CJPayCommonDialog(Context context) {
        super(context);
    }
}
