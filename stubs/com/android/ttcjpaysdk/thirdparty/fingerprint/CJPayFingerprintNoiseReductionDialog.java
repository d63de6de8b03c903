// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the quieter style of the fingerprint dialog: the tree's fingerprint dialog with two buttons.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;

public class CJPayFingerprintNoiseReductionDialog extends CJPayFingerprintDialog {
    public CJPayFingerprintNoiseReductionDialog(Context context, int theme) {
        super(context, theme, false);
    }
}
