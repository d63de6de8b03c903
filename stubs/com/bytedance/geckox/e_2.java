// Stand-in for the Gecko offline-resource SDK (outside, not served): its global manager, which
// keeps the host's config. No channel is ever asked for here, so it checks and downloads nothing.
package com.bytedance.geckox;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private volatile GeckoGlobalConfig config;

    public static e_2 a() {
        return INSTANCE;
    }

    public void a(GeckoGlobalConfig config) {
        this.config = config;
    }

    public GeckoGlobalConfig b() {
        return config;
    }
}
