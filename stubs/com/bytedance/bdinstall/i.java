// Stand-in for the device-register SDK (outside, not served): no device is registered here.
package com.bytedance.bdinstall;

public final class i {
    private i() {
    }

    /** Asks for the device's ids again; there is no register server. */
    public static void c() {
    }
}
