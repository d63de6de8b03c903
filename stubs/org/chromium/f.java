// Stand-in for the Chromium network library's process utility (outside, not served): c(context)
// names the current process.
package org.chromium;

import android.app.Application;
import android.content.Context;

public final class f {
    private f() {}

    public static String c(Context context) {
        return Application.getProcessName();
    }
}
