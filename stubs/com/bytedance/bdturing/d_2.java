// Stand-in for the BdTuring captcha SDK (outside, not served): the host's current activity, which a
// challenge is shown over.
package com.bytedance.bdturing;

import android.app.Activity;

public interface d_2 {
    Activity a();
}
