// Stand-in for the host framework's short-named service lookup; answers through ServiceManager.
package com.ss.android.ugc.aweme.framework.services;

public final class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public <T> T a(Class<T> type) {
        return ServiceManager.get().getService(type);
    }
}
