// Stand-in for the BdTuring captcha SDK (outside, not served): a verification's outcome, b when it
// passed, a when it did not.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface b_2 {
    void b(int code, JSONObject result);

    void a(int code, JSONObject result);
}
