// Stand-in for the device-register SDK's common-params hooks (outside, not served), as the app
// implements them.
package com.bytedance.bdinstall;

import java.util.HashMap;
import java.util.Map;

public interface z {
    String a(String url, boolean isApi);

    void a(Map<String, String> commonMap, boolean isApi);

    void a();

    HashMap<String, String> a(Level level);
}
