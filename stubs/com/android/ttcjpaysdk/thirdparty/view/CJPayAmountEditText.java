// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): an amount field that keeps
// at most the given integer and decimal digits and tells a listener of each change.
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CJPayAmountEditText extends EditText {
    public interface OnInputChangedListener {
        void onInputChanged(String text);
    }

    public CJPayAmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDigitNumberLimit(final int integerNum, final int decimalNum) {
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String next = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            int dot = next.indexOf('.');
            String integer = dot < 0 ? next : next.substring(0, dot);
            boolean ok = next.matches("\\d*(\\.\\d*)?") && integer.length() <= integerNum
                    && (dot < 0 || (decimalNum > 0 && next.length() - dot - 1 <= decimalNum));
            return ok ? null : "";
        }});
    }

    public void setOnInputChangedListener(final OnInputChangedListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onInputChanged(s.toString());
            }
        });
    }
}
