// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): loads a pay method's icon into its view.
package com.android.ttcjpaysdk.thirdparty.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;

public final class CJPayImageLoadUtils {
    private CJPayImageLoadUtils() {
    }

    public static void loadImage(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        ImageLoader.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void loadError(Bitmap bitmap) {
            }
        });
    }
}
