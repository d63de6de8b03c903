// Stand-in for the device registration SDK's listener (bdinstall): told when the device's ids
// are known, or when registering failed.
package com.bytedance.bdinstall;

public interface w {
    void a(boolean channelMsgSuccess, String did, String iid, String ssid, String installId, String url, String from);

    void a(String message, String url, String error);
}
