// Stand-in for the update SDK's configuration and its builder a_2 (not served).
package com.ss.android.update;

import com.bytedance.services.app.common.context.api.AppCommonContext;

public class r {
    public AppCommonContext appContext;
    public h finisher;
    public String authority;
    public af dialogSettings;
    public String mainActivityName;
    public int iconRes;
    public boolean selfUpdate;
    public String deviceId;

    public static class a_2 {
        private final r config = new r();

        public a_2 a(AppCommonContext context) { config.appContext = context; return this; }

        public a_2 a(h finisher) { config.finisher = finisher; return this; }

        public a_2 a(String authority) { config.authority = authority; return this; }

        public a_2 a(af settings) { config.dialogSettings = settings; return this; }

        public a_2 b(String mainActivityName) { config.mainActivityName = mainActivityName; return this; }

        public a_2 a(int iconRes) { config.iconRes = iconRes; return this; }

        public a_2 a(boolean selfUpdate) { config.selfUpdate = selfUpdate; return this; }

        public a_2 c(String deviceId) { config.deviceId = deviceId; return this; }

        public r a() { return config; }
    }
}
