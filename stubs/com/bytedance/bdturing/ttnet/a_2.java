// Stand-in for the BdTuring captcha SDK's network module over TTNet (outside, not served; a plain
// stand-in): b() gives the module's client. The stand-in SDK sends nothing.
package com.bytedance.bdturing.ttnet;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }
}
