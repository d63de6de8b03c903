// Stand-in for TTNet's Cronet config provider (outside, not served), as the app implements it.
package com.bytedance.ttnet.b;

import java.util.ArrayList;

public abstract class a_2 {
    public abstract boolean loggerDebug();

    public abstract String getManifestVersionCode();

    public abstract String getUpdateVersionCode();

    public abstract String getDeviceId();

    public abstract String getChannel();

    public abstract String getVersionCode();

    public abstract String getCarrierRegion();

    public abstract String getAbVersion();

    public abstract String getAbFeature();

    public abstract String getAbClient();

    public abstract String getAbFlag();

    public abstract String getAppId();

    public abstract String getGetDomainDefaultJSON();

    public abstract String getBypassBOEJSON();

    public abstract String getSysRegion();

    public abstract String getLanguage();

    public abstract String getVersionName();

    public abstract String getIId();

    public abstract String getUUID();

    public abstract String getAppName();

    public abstract String getUserId();

    public abstract String getOpenUdid();

    public abstract String getRegion();

    public abstract void sendAppMonitorEvent(String extra, String category);

    public abstract ArrayList<byte[]> getOpaqueData();
}
