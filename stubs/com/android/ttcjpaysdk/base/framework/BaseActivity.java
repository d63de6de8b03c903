// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's base-layer pages
// that are activities: it shows the page's layout and the one common dialog a page shows over it.
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;

public abstract class BaseActivity extends FragmentActivity {
    private CJPayCommonDialog commonDialog;

    public abstract int getLayout();

    /** Shows the common dialog a page of the SDK built over this page, in place of the one shown before. */
    public void showCommonDialog(CJPayDialogUtils.Builder builder) {
        dismissCommonDialog();
        commonDialog = CJPayDialogUtils.initDialog(builder);
        commonDialog.show();
    }

    /** Closes the common dialog a page of the SDK showed over this page. */
    public void dismissCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) commonDialog.dismiss();
        commonDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }
}
