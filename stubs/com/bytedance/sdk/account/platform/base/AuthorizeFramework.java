// Stand-in for the account SDK core (a sign-in service, not rebuilt): the registry of platform authorisation services.
package com.bytedance.sdk.account.platform.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthorizeFramework {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private AuthorizeFramework() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
