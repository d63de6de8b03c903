// Stand-in for the update SDK's "finish the app" hook (not served).
package com.ss.android.update;

import android.content.Context;

public interface h {
    void a(Context context);
}
