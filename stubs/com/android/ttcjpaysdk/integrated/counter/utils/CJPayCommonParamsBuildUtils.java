// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's events (to the
// callback hub) and its screen and host settings; no host asks to leave balance and card pay out.
package com.android.ttcjpaysdk.integrated.counter.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

public final class CJPayCommonParamsBuildUtils {
    private CJPayCommonParamsBuildUtils() {
    }

    public static void onEvent(String event, JSONObject params) {
        CJPayCallBackCenter.getInstance().onEvent(event, params);
    }

    public static boolean isLandscape(Configuration newConfig, Context context) {
        Configuration config = newConfig != null ? newConfig : context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isExcludeBalanceAndQuickPay(Context context) {
        return false;
    }
}
