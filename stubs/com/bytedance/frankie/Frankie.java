// Stand-in for the Frankie hotfix SDK (outside, not served), which is not rebuilt: it keeps the
// host's config; no patch server is set up in this build, so loadRemotePatch asks none and no
// patch is ever loaded (PatchProxy reports every call unsupported).
package com.bytedance.frankie;

public final class Frankie {
    private static final Frankie INSTANCE = new Frankie();
    private volatile IFrankieConfig config;

    private Frankie() {
    }

    public static Frankie getInstance() {
        return INSTANCE;
    }

    public void init(IFrankieConfig value) {
        config = value;
    }

    public IFrankieConfig getConfig() {
        return config;
    }

    public void loadRemotePatch() {
    }
}
