// Stand-in for the Frankie hotfix SDK's host config (outside, not served), as the app implements it.
package com.bytedance.frankie;

import android.app.Application;
import java.io.IOException;

public interface IFrankieConfig {
    Application getApplication();

    String getUpdateVersionCode();

    String getAppId();

    String getDeviceId();

    String getChannel();

    String executePatchRequest(int maxSize, String pluginConfigServerUrl, byte[] localPatchInfoBytes,
            String contentType) throws IOException;

    boolean isMainProcess();
}
