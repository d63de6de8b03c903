// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the six-slot code field. It shows the digits
// typed so far; the position is the slot the next digit fills.
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CJPayVerificationCodeEditText extends TextView {
    public static String CJPayVerificationCodeEditTextCusorDefaultColor;
    private static final int SLOTS = 6;
    private final StringBuilder digits = new StringBuilder();

    public CJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return digits.length();
    }

    public int getLastInputPosition() {
        return Math.max(0, digits.length() - 1);
    }

    public void onInput(String number) {
        if (digits.length() < SLOTS) digits.append(number);
        setText(digits);
    }

    public void onDelete() {
        if (digits.length() > 0) digits.deleteCharAt(digits.length() - 1);
        setText(digits);
    }

    public void onClear() {
        digits.setLength(0);
        setText(digits);
    }

    public void clearCursor(boolean clear) {
        setCursorVisible(!clear);
    }

    public void setUnderlineFocusColor(int position) {
    }
}
