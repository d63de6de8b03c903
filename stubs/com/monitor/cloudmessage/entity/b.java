// Stand-in for the cloud-message SDK's consumer result: whether it found something, and why not.
package com.monitor.cloudmessage.entity;

public final class b {
    public final boolean found;
    public final String reason;

    private b(boolean found, String reason) {
        this.found = found;
        this.reason = reason;
    }

    public static b a(boolean found, String reason, Object extra) {
        return new b(found, reason);
    }
}
