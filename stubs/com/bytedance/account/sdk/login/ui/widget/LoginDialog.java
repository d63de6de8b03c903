// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the login pages' two-button dialog.
package com.bytedance.account.sdk.login.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoginDialog {
    private final AlertDialog dialog;

    private LoginDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private Activity activity;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** The page's activity; the dialog is not shown once it is finishing. */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public LoginDialog create() {
            return new LoginDialog(builder.create());
        }

        public LoginDialog show() {
            LoginDialog d = create();
            if (activity == null || !activity.isFinishing()) d.dialog.show();
            return d;
        }
    }
}
