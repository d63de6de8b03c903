// Stand-in for the host-app context interface that the update SDK reads (not served).
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    String getAbClient();
    String getAbFeature();
    long getAbFlag();
    String getAbGroup();
    String getAbVersion();
    String getFeedbackAppKey();
    String getAppName();
    String getStringAppName();
    Context getContext();
    String getVersion();
    String getChannel();
    String getTweakedChannel();
    int getVersionCode();
    String getDeviceId();
    int getUpdateVersionCode();
    int getManifestVersionCode();
    String getManifestVersion();
    int getAid();
    String getSdkAppId();
}
