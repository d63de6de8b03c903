// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's alert, on the platform's, and its
// builder (a title, one button or two).
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class CJPayCommonDialog extends AlertDialog {
    public CJPayCommonDialog(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private final Activity activity;
        private String title;
        private String leftText;
        private String rightText;
        private String singleText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View.OnClickListener singleListener;

        public DialogBuilder(Activity activity, int themeRes) {
            this.activity = activity;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setLeftText(String text) {
            leftText = text;
            return this;
        }

        public DialogBuilder setRightText(String text) {
            rightText = text;
            return this;
        }

        public DialogBuilder setSingleText(String text) {
            singleText = text;
            return this;
        }

        public DialogBuilder setLeftListener(View.OnClickListener listener) {
            leftListener = listener;
            return this;
        }

        public DialogBuilder setRightListener(View.OnClickListener listener) {
            rightListener = listener;
            return this;
        }

        public DialogBuilder setSingleListener(View.OnClickListener listener) {
            singleListener = listener;
            return this;
        }

        public DialogBuilder setRightIsBold(boolean bold) {
            return this;
        }

        public DialogBuilder setLeftColor(int color) {
            return this;
        }

        public CJPayCommonDialog build() {
            CJPayCommonDialog dialog = new CJPayCommonDialog(activity);
            dialog.setTitle(title);
            button(dialog, DialogInterface.BUTTON_NEGATIVE, leftText, leftListener);
            button(dialog, DialogInterface.BUTTON_POSITIVE, rightText, rightListener);
            button(dialog, DialogInterface.BUTTON_NEUTRAL, singleText, singleListener);
            return dialog;
        }

        private static void button(CJPayCommonDialog dialog, int which, String text, View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) return;
            dialog.setButton(which, text, (d, w) -> {
                if (listener != null) listener.onClick(dialog.getButton(which));
            });
        }
    }
}
