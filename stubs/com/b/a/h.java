// Stand-in for the image monitor's reporter: told of each finished image request.
package com.b.a;

import org.json.JSONObject;

public interface h {
    void a(boolean success, String requestId, JSONObject extras);

    void a(long mtElapsed, long netElapsed, String requestId, com.bytedance.ttnet.d.b info, Throwable error, JSONObject extras);
}
