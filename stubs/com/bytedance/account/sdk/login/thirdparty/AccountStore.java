// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): number and e-mail checks, input formatting,
// button styling and the stored user info.
package com.bytedance.account.sdk.login.thirdparty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.account.sdk.login.entity.UserInfo;
import com.bytedance.account.sdk.login.entity.page.PageEntity;

import java.util.regex.Pattern;

public final class AccountStore {
    private static final Pattern MAINLAND = Pattern.compile("^(\\+86)?1\\d{10}$");
    private static final Pattern ANY_MOBILE = Pattern.compile("^\\+?\\d{5,16}$");
    private static UserInfo userInfo;

    private AccountStore() {
    }

    private static String digits(CharSequence s) {
        return s == null ? "" : s.toString().replace(" ", "");
    }

    public static boolean isMainlandMobile(CharSequence mobile) {
        String m = digits(mobile);
        return m.startsWith("+86") || !m.startsWith("+");
    }

    public static boolean isValidMobile(CharSequence mobile) {
        String m = digits(mobile);
        return isMainlandMobile(m) ? MAINLAND.matcher(m).matches() : ANY_MOBILE.matcher(m).matches();
    }

    public static boolean isValidPhoneNumber(CharSequence mobile) {
        return isValidMobile(mobile);
    }

    public static boolean isValidMobileNum(String mobile) {
        return isValidMobile(mobile);
    }

    public static boolean looksLikeMobileNum(String s) {
        return ANY_MOBILE.matcher(digits(s)).matches();
    }

    public static boolean isMobileNumber(String s) {
        return looksLikeMobileNum(s);
    }

    public static boolean isValidEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** Groups a mainland number as 3-4-4 while it is typed. */
    public static void formatPhoneNumber(Editable s, EditText editText, TextWatcher watcher) {
        String raw = digits(s);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i == 3 || i == 7) out.append(' ');
            out.append(raw.charAt(i));
        }
        if (out.toString().equals(s.toString())) return;
        editText.removeTextChangedListener(watcher);
        editText.setText(out);
        editText.setSelection(out.length());
        editText.addTextChangedListener(watcher);
    }

    public static void formatMobileInput(Editable s, EditText editText, TextWatcher watcher) {
        formatPhoneNumber(s, editText, watcher);
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void applyButtonStyle(TextView button, Drawable background, int textColor) {
        if (textColor != 0) button.setTextColor(textColor);
        button.setBackground(background);
    }

    public static Drawable getLogoDrawable(Context context, PageEntity page) {
        return null;
    }

    public static Drawable getSecondaryLogoDrawable(Context context, PageEntity page) {
        return null;
    }

    public static UserInfo loadUserInfo() {
        return userInfo;
    }

    public static void saveUserInfo(UserInfo info) {
        userInfo = info;
    }
}
