// Stand-in for the crash SDK's crash callback (outside, not served).
package com.bytedance.crash;

public interface ICrashCallback {
    void onCrash(CrashType type, String crash, Thread thread);
}
