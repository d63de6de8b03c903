// Stand-in for the ug deep-link SDK (outside, not served): the SDK's setup, made by a builder.
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeepLinkDependAbility {
    final Application application;
    final boolean autoCheck;
    final IDeepLinkDepend depend;
    final Map<Class<?>, Object> services;
    final List<String> forbiddenActivities;

    DeepLinkDependAbility(Builder builder) {
        application = builder.application;
        autoCheck = builder.autoCheck;
        depend = builder.depend;
        services = builder.services;
        forbiddenActivities = builder.forbiddenActivities;
    }

    public static final class Builder {
        private Application application;
        private boolean autoCheck = true;
        private IDeepLinkDepend depend;
        private final Map<Class<?>, Object> services = new HashMap<>();
        private List<String> forbiddenActivities = Collections.emptyList();

        public Builder withApplication(Application value) {
            application = value;
            return this;
        }

        public Builder withAutoCheck(boolean value) {
            autoCheck = value;
            return this;
        }

        public Builder withDeepLinkDepend(IDeepLinkDepend value) {
            depend = value;
            return this;
        }

        public <T> Builder withService(Class<T> type, T service) {
            services.put(type, service);
            return this;
        }

        public Builder withForbiddenActivityList(List<String> value) {
            forbiddenActivities = value;
            return this;
        }

        public DeepLinkDependAbility build() {
            return new DeepLinkDependAbility(this);
        }
    }
}
