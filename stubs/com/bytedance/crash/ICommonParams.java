// Stand-in for the crash SDK's common-params provider (outside, not served), as the host gives it.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    Map<String, String> getCommonParams();

    String getDeviceId();

    Map<String, Integer> getPluginInfo();

    String getSessionId();

    long getUserId();

    List<String> getPatchInfo();
}
