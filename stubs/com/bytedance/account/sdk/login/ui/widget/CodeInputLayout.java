// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the code input: one field that reports
// the code once it has as many digits as the page asks for.
package com.bytedance.account.sdk.login.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CodeInputLayout extends FrameLayout {
    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);
    }

    private final EditText input;
    private int codeNumber = 4;
    private OnCodeCompleteListener listener;

    public CodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeNumber)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == codeNumber && listener != null) listener.onCodeComplete(s.toString());
            }
        });
    }

    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    public void setCodeNumber(int codeNumber) {
        this.codeNumber = codeNumber;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeNumber)});
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    public void requestInputFocus() {
        input.requestFocus();
    }

    public void clearCode() {
        input.setText("");
    }
}
