// Stand-in for the APM SDK's common-params provider (outside, not served), as the host gives it.
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> getCommonParams();

    String getSessionId();

    /** The signed-in user's id. */
    long a();
}
