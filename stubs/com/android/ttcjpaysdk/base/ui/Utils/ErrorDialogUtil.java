// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the dialog for a server error that leads to
// customer service, which this build does not reach: it shows the error and closes; which buttons close a dialog.
package com.android.ttcjpaysdk.base.ui.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public final class ErrorDialogUtil {
    private ErrorDialogUtil() {
    }

    /** A button closes its dialog unless it opens another page (a web page, 6, or customer service, 13). */
    public static boolean shouldDialogCloseOnClick(int action) {
        return action != 6 && action != 13;
    }

    /** Customer service is not in this build: the user is told so. */
    public static void goCustomerService(Activity activity, CJPayHostInfo hostInfo) {
        CJPayBasicUtils.displayToast(activity, R.string.cj_pay_unavailable);
    }

    /** Retrieving a pay password needs the SDK's H5 pages, which are not in this build. */
    public static void goRetrievePassword(Activity activity, CJPayHostInfo hostInfo) {
        CJPayBasicUtils.displayToast(activity, R.string.cj_pay_unavailable);
    }

    public static Builder getErrorDialogBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CJPayButtonInfo buttonInfo;
        private String message;

        public Builder setButtonInfo(CJPayButtonInfo info) {
            buttonInfo = info;
            return this;
        }

        public Builder setErrorInfo(String code, String msg) {
            message = msg;
            return this;
        }

        public Builder setHostInfo(CJPayHostInfo hostInfo) {
            return this;
        }

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder enableActionJumpToCustomerService() {
            return this;
        }

        public void show() {
            if (activity == null || activity.isFinishing()) return;
            String text = buttonInfo != null && !TextUtils.isEmpty(buttonInfo.page_desc) ? buttonInfo.page_desc : message;
            new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
