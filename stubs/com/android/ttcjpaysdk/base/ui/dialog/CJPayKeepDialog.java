// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the dialog that asks a user leaving the password page to stay: stay and pay, another verification, or leave.
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ui.R;

public class CJPayKeepDialog extends Dialog {
    public interface KeepDialogActionListener {
        void onClose();

        void onContinue();

        void onAnotherVerify();
    }

    private final TextView title;
    private final TextView msg;
    private final TextView button;
    private final TextView another;
    private KeepDialogActionListener listener;

    public CJPayKeepDialog(Activity activity) {
        super(activity, R.style.CJ_Pay_Dialog_With_Layer);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = add(root, null);
        msg = add(root, null);
        button = add(root, () -> listener.onContinue());
        another = add(root, () -> listener.onAnotherVerify());
        add(root, () -> listener.onClose()).setText(R.string.cj_pay_cancel);
        setContentView(root);
    }

    private TextView add(LinearLayout root, Runnable action) {
        TextView view = new TextView(getContext());
        if (action != null) view.setOnClickListener(v -> {
            dismiss();
            if (listener != null) action.run();
        });
        root.addView(view);
        return view;
    }

    public CJPayKeepDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public CJPayKeepDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public CJPayKeepDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public CJPayKeepDialog setAnotherVerifyType(String text) {
        another.setText(text);
        return this;
    }

    public void setActionListener(KeepDialogActionListener listener) {
        this.listener = listener;
    }
}
