// Stand-in for the Cronet plug-in's adapter holder (outside, not served): keeps the host's adapter.
package org.chromium;

import com.bytedance.ttnet.b.a_2;

public final class d {
    private static final d INSTANCE = new d();
    private volatile a_2 adapter;

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void setAdapter(a_2 value) {
        adapter = value;
    }

    public a_2 getAdapter() {
        return adapter;
    }
}
