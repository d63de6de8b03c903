// Stand-in for the BdTuring captcha SDK (outside, not served): the host's sink for the SDK's events.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface c_2 {
    void a(String eventName, JSONObject params);
}
