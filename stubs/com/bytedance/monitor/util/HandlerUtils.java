// Stand-in for the monitor SDK's handler helpers (outside, not served): the main thread's
// ActivityThread handler, which takes the launch messages.
package com.bytedance.monitor.util;

import android.os.Handler;
import android.os.Message;

public final class HandlerUtils {
    private HandlerUtils() {
    }

    /** The ActivityThread's handler (mH); null when it can't be read. */
    public static Handler getTargetHandler() {
        try {
            Class<?> type = Class.forName("android.app.ActivityThread");
            Object thread = type.getMethod("currentActivityThread").invoke(null);
            return thread == null ? null : (Handler) ReflectionUtils.getFieldValue(thread, "mH");
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isTargetMessage(Message message) {
        Handler target = getTargetHandler();
        return target != null && message.getTarget() == target;
    }
}
