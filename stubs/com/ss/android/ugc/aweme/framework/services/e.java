// Stand-in for the host framework's short-named service lookup; answers through ServiceManager.
package com.ss.android.ugc.aweme.framework.services;

public final class e {
    private static final e INSTANCE = new e();

    /** A switch of the host framework that the host turns off at start; this lookup reads none. */
    public boolean c_3 = true;

    public static e a() {
        return INSTANCE;
    }

    public <T> T a(Class<T> type) {
        return ServiceManager.get().getService(type);
    }
}
