// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the digit keyboard of code and password
// pages: keys 0 to 9 and delete.
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

public class CJPayKeyboardView extends GridLayout {
    public interface OnKeyListener {
        void onInput(String number);

        void onDelete();
    }

    private OnKeyListener listener;

    public CJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        for (String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> {
                if (listener == null) return;
                if ("⌫".equals(key)) listener.onDelete();
                else listener.onInput(key);
            });
            addView(button);
        }
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.listener = listener;
    }
}
