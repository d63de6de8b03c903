// Stand-in for the host framework's ServiceHub lookup; answers through ServiceManager.
package com.ss.android.ugc.aweme.framework.services;

public final class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    public static ServiceHub get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return ServiceManager.get().getService(type);
    }
}
