// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the six-digit pay password field; it tells its listener once all six digits are in.
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class BasePwdEditText extends EditText {
    public static final int PASSWORD_LENGTH = 6;

    public interface OnTextInputListener {
        void onComplete(String password);
    }

    private OnTextInputListener listener;

    public BasePwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && listener != null) listener.onComplete(s.toString());
            }
        });
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }
}
