// Stand-in for the BdTuring captcha SDK (outside, not served): the host's side of a twice
// verification (sending and checking its code, the loading shown over the activity while the
// verify page at b() loads, and its dismissal). The stand-in SDK starts none.
package com.bytedance.bdturing.twiceverify;

import android.app.Activity;
import java.util.HashMap;

public interface b {
    /** The outcome of a twice-verify request. */
    interface a_2 {
    }

    void a(HashMap<String, String> params, a_2 callback);

    void a(Activity activity, String verifyUrl);

    void a();

    String b();

    void b(HashMap<String, String> params, a_2 callback);
}
