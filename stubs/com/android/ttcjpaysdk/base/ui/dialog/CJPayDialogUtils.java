// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): builds the SDK's alerts (title, one button
// or two).
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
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
        if (builder.subTitle != null) dialog.setMessage(builder.subTitle);
        button(dialog, DialogInterface.BUTTON_POSITIVE, builder.singleBtnStr, builder.singleBtnListener);
        button(dialog, DialogInterface.BUTTON_NEGATIVE, builder.leftBtnStr, builder.leftBtnListener);
        button(dialog, DialogInterface.BUTTON_POSITIVE, builder.rightBtnStr, builder.rightBtnListener);
        return dialog;
    }

    private static void button(CJPayCommonDialog dialog, int which, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) return;
        dialog.setButton(which, text, (d, w) -> {
            if (listener != null) listener.onClick(dialog.getButton(which));
        });
    }

    public static class Builder {
        final Activity activity;
        String title;
        String subTitle;
        String singleBtnStr;
        String leftBtnStr;
        String rightBtnStr;
        View.OnClickListener singleBtnListener;
        View.OnClickListener leftBtnListener;
        View.OnClickListener rightBtnListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String text) {
            subTitle = text;
            return this;
        }

        public Builder setLeftBtnStr(String text) {
            leftBtnStr = text;
            return this;
        }

        public Builder setRightBtnStr(String text) {
            rightBtnStr = text;
            return this;
        }

        public Builder setLeftBtnListener(View.OnClickListener listener) {
            leftBtnListener = listener;
            return this;
        }

        public Builder setRightBtnListener(View.OnClickListener listener) {
            rightBtnListener = listener;
            return this;
        }

        public CJPayCommonDialog build() {
            return initDialog(this);
        }

        public Builder setSingleBtnStr(String text) {
            singleBtnStr = text;
            return this;
        }

        public Builder setSingleBtnListener(View.OnClickListener listener) {
            singleBtnListener = listener;
            return this;
        }

        public Builder setSingleBtnBold(boolean bold) {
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
