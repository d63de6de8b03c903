// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's label styles, the
// other cashier's outlined labels.
package com.android.ttcjpaysdk.integrated.counter;

import android.content.Context;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;

public final class CJPayUIStyleUtils {
    private CJPayUIStyleUtils() {
    }

    public static void updateLabelStyle(TextView label, Context context, boolean isEnable, int cornerDp) {
        CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(label, context, isEnable, cornerDp);
    }

    /** An outlined label of the given height. */
    public static void setHollowLabel(TextView label, Context context, int cornerDp, float heightDp) {
        updateLabelStyle(label, context, true, cornerDp);
        label.setHeight(CJPayBasicUtils.dipToPX(context, heightDp));
    }
}
