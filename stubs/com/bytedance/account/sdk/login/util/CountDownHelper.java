// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the resend count-down, one tick a second on the main thread.
package com.bytedance.account.sdk.login.util;

import android.os.Handler;
import android.os.Looper;

public class CountDownHelper {
    public interface TickListener {
        void onTick(long secondsLeft);
    }

    private final int seconds;
    private final TickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTick(left);
            if (left-- > 0) handler.postDelayed(this, 1000L);
        }
    };

    public CountDownHelper(int seconds, TickListener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }

    public void start() {
        stop();
        left = seconds;
        tick.run();
    }

    public void restart() {
        start();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
