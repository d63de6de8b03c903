// Stand-in for the service manager that the update SDK ships (com.bytedance.news.common.service.manager,
// not served): a(type) answers the update SDK's own service, and every other interface from the
// project's META-INF/services list through java.util.ServiceLoader, one instance per type.
package com.bytedance.news.common.service.manager;

import com.ss.android.update.UpdateService;
import com.ss.android.update.UpdateServiceStandIn;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class d {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private d() {
    }

    public static <T> T a(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            if (type == UpdateService.class) {
                service = new UpdateServiceStandIn();
            } else {
                Iterator<T> found = ServiceLoader.load(type, d.class.getClassLoader()).iterator();
                service = found.hasNext() ? found.next() : null;
            }
            if (service == null) {
                return null;
            }
            Object earlier = services.putIfAbsent(type, service);
            if (earlier != null) {
                service = earlier;
            }
        }
        return type.cast(service);
    }
}
