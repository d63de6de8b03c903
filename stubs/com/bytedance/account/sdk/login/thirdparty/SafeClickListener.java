// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a click listener that drops a second click within half a second.
package com.bytedance.account.sdk.login.thirdparty;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClick = -1000L;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500L) return;
        lastClick = now;
        onSafeClick(v);
    }
}
