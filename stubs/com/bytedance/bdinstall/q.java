// Stand-in for the device-register SDK's server choice (outside, not served).
package com.bytedance.bdinstall;

public final class q {
    /** The default servers. */
    public static final q a = new q();
    /** The servers of the test environment. */
    public static final q b = new q();

    private q() {
    }
}
