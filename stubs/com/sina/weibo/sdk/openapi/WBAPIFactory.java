// Stand-in for the Weibo SDK's API factory, which no registry serves. Weibo is never installed
// here, so a share message is not delivered.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context c, AuthInfo authInfo) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
