// Stand-in for the system-optimizer SDK's receiver-registration crash fix (not served): the fix
// is never switched on, so a failed registration is rethrown by the caller as it is.
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegisterCrashOptimizer {
    private ReceiverRegisterCrashOptimizer() {
    }

    public static boolean fixedOpen() {
        return false;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return null;
    }
}
