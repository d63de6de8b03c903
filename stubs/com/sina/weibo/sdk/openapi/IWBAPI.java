// Stand-in for the Weibo SDK's API (the SDK is not served).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    boolean isWBAppInstalled();

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);
}
