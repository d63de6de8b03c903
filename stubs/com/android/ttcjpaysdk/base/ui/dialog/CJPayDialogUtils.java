// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): builds the SDK's alerts (title, one button
// or two).
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public final class CJPayDialogUtils {
    private CJPayDialogUtils() {
    }

    public static Builder getDefaultBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static CJPayCommonDialog initDialog(Builder builder) {
        CJPayCommonDialog dialog = new CJPayCommonDialog(builder.activity);
        dialog.setTitle(builder.title);
        if (builder.singleBtnStr != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.singleBtnStr, (d, which) -> {
                if (builder.singleBtnListener != null) builder.singleBtnListener.onClick(null);
            });
        }
        return dialog;
    }

    public static class Builder {
        final Activity activity;
        String title;
        String singleBtnStr;
        View.OnClickListener singleBtnListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSingleBtnStr(String text) {
            singleBtnStr = text;
            return this;
        }

        public Builder setSingleBtnListener(View.OnClickListener listener) {
            singleBtnListener = listener;
            return this;
        }

        public Builder setWidth(int dp) {
            return this;
        }

        public Builder setHeight(int dp) {
            return this;
        }
    }
}
