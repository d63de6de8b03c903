// Stand-in for TTNet's event hooks (outside, not served), as the app implements them.
package com.bytedance.ttnet;

import java.util.List;
import org.json.JSONObject;

public interface d_2 {
    void a(String url);

    void a(String serviceName, JSONObject extraJson);

    void a(List<String> values);
}
