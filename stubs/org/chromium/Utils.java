// Stand-in for the Chromium network library's Utils (outside, not served): the name of the
// current process.
package org.chromium;

import android.app.Application;
import android.content.Context;

public final class Utils {
    private Utils() {}

    public static String getCurProcessName(Context context) {
        return Application.getProcessName();
    }
}
