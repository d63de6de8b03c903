// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): shows and hides the soft keyboard of the page's window.
package com.bytedance.account.sdk.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context) {
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        InputMethodManager imm = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context) {
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        InputMethodManager imm = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
