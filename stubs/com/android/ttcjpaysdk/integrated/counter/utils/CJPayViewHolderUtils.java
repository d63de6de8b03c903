// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a pay method's icon, masked when the method
// can't pay.
package com.android.ttcjpaysdk.integrated.counter.utils;

import android.view.View;
import android.widget.ImageView;

import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;

public final class CJPayViewHolderUtils {
    private CJPayViewHolderUtils() {
    }

    public static void setIconUrl(ImageView icon, ImageView unableMask, String url, boolean isAvailable) {
        CJPayImageLoadUtils.loadImage(url, icon);
        unableMask.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
    }
}
