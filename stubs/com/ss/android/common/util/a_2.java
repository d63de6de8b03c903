// Stand-in for the network library's error-code helper (outside, not served): 0 without a failure,
// the HTTP status of an HTTP failure, else 1; holder[0] gets no log id (none is known).
package com.ss.android.common.util;

import com.bytedance.common.utility.CommonHttpException;

public final class a_2 {
    private a_2() {
    }

    public static int a(Throwable throwable, String[] holder) {
        if (throwable == null) {
            return 0;
        }
        if (throwable instanceof CommonHttpException) {
            return ((CommonHttpException) throwable).getResponseCode();
        }
        return 1;
    }
}
