// Stand-in for the Cronet plug-in's config holder (outside, not served): keeps the host's provider.
package org.chromium;

import com.bytedance.ttnet.b.a_2;

public final class c {
    private static final c INSTANCE = new c();
    private volatile a_2 provider;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(a_2 value) {
        provider = value;
    }

    public a_2 b() {
        return provider;
    }
}
