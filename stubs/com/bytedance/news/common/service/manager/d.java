// Stand-in for the news framework's service manager; answers through the SPI ServiceManager.
package com.bytedance.news.common.service.manager;

import com.ss.android.ugc.aweme.framework.services.ServiceManager;

public final class d {
    private d() {
    }

    public static <T> T a(Class<T> type) {
        return ServiceManager.get().getService(type);
    }
}
