// Stand-in for the ug deep-link SDK (outside, not served), an attribution service that is not
// rebuilt: it keeps its setup and the latest link an intent brought, and asks no server (no
// deferred or clipboard links).
package com.bytedance.ug.sdk.deeplink;

import android.content.Intent;
import android.net.Uri;

public final class DeepLinkApi {
    private static volatile DeepLinkDependAbility ability;
    private static volatile Uri lastLink;

    private DeepLinkApi() {
    }

    public static void init(DeepLinkDependAbility value) {
        ability = value;
    }

    public static boolean isInited() {
        return ability != null;
    }

    /** Takes the link of an intent that opened or reached the app. */
    public static void parseNewIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            lastLink = intent.getData();
        }
    }

    public static Uri getLastLink() {
        return lastLink;
    }
}
