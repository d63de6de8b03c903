package com.bytedance.account.sdk.login.config;

import android.app.Activity;
import android.widget.ImageView;

import java.util.Map;

/**
 * 登录UI处理【或跳转到其他UI】
 */
public interface LoginUiDelegate {

    /**
     * 取消页面loading
     */
    void dismissLoading();

    /**
     * Lets the SDK query the host loading state, paired with dismissLoading.
     */
    boolean isLoading();

    void loadImage(String url, ImageView into);


    void trackEvent(String eventName, Map<String, ?> extra);


    boolean openUrl(Activity activity, String url);

    boolean handleUrl(String url);
}
