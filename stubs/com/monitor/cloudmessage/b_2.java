// Stand-in for the cloud-message SDK's APM plug-in (outside, not served); no server asks for logs.
package com.monitor.cloudmessage;

public final class b_2 {
}
