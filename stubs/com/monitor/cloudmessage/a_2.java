// Stand-in for the cloud-message SDK, which uploads logs when its server asks. No server asks
// here, so a registered consumer is never called.
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.b.c;

public final class a_2 {
    private a_2() {
    }

    public static void a(c consumer) {
    }
}
