// Stand-in for the Gecko offline-resource SDK (outside, not served): where the SDK reports its
// statistics events.
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface a_2 {
    void a(String event, JSONObject params);
}
