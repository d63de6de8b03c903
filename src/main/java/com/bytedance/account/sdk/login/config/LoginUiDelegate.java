package com.bytedance.account.sdk.login.config;

import android.app.Activity;
import android.widget.ImageView;

import java.util.Map;

/**
 * 登录UI处理【或跳转到其他UI】
 */
public interface LoginUiDelegate {

    /**
     * Releases what the host holds for the login pages.
     */
    void onRelease();

    /**
     * Whether the host draws the login pages itself.
     */
    boolean isCustomUi();

    void loadImage(String url, ImageView into);


    void openUrl(String url, Map<String, ?> params);


    boolean interceptUrl(Activity activity, String url);

    boolean showToast(String message);
}
