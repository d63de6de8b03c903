// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): text with a clickable range.
package com.android.ttcjpaysdk.thirdparty.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

public final class CJPayAnimationUtils {
    private CJPayAnimationUtils() {
    }

    public static SpannableString getClickSpanText(String text, int start, int end, ClickableSpan span) {
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && end > start && end <= text.length()) spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
