// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): draws a page under a see-through status
// bar with dark icons.
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public final class CJPayImmersedStatusBarUtils {
    private CJPayImmersedStatusBarUtils() {
    }

    public static void adjustMaterialTheme(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void adjustStatusBarLightMode(Activity activity, View rootView) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
