// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): page transitions; pages change with no
// animation in this build.
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

public final class CJPayActivityUtils {
    private CJPayActivityUtils() {
    }

    public static void executeFragmentAddOrRemoveAnimation(FragmentTransaction transaction) {
    }

    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
    }

    public static void executeActivityFadeInOrOutAnimation(Activity activity) {
    }
}
