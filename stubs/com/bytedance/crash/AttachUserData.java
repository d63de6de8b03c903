// Stand-in for the crash SDK's extra data of a crash report (outside, not served).
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<String, String> getUserData(CrashType type);
}
