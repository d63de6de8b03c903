// Stand-in for the host framework's SPI service lookup. Each interface is answered from
// java.util.ServiceLoader, so a file src/main/resources/META-INF/services/<interface> naming its
// implementation is that implementation's registration. One instance per interface is kept.
package com.ss.android.ugc.aweme.framework.services;

import android.util.Log;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    /** Returns the registered implementation of type, or null when none is registered. */
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
                if (!found.hasNext()) {
                    return null;
                }
                services.putIfAbsent(type, found.next());
            } catch (ServiceConfigurationError e) {
                // The registered class is missing or cannot be made: as good as unregistered.
                Log.w("ServiceManager", "no usable " + type.getName(), e);
                return null;
            }
            service = services.get(type);
        }
        return type.cast(service);
    }
}
