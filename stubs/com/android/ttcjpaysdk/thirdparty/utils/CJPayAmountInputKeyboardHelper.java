// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): keeps the system keyboard
// away from an amount field, whose digits come from the SDK's own keyboard.
package com.android.ttcjpaysdk.thirdparty.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.ui.widget.CJPayAmountKeyboardView;

public class CJPayAmountInputKeyboardHelper {
    public void showKeyboard(Context context, EditText editText) {
        hideSystemKeyboard(context, editText);
    }

    public void showCustomKeyboard(Context context, EditText editText) {
        hideSystemKeyboard(context, editText);
    }

    public static void hideCustomKeyboard(Context context, CJPayAmountKeyboardView keyboardView) {
        if (keyboardView != null) keyboardView.setVisibility(View.GONE);
    }

    private static void hideSystemKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
