// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): one flow of each kind, and the one running.
package com.bytedance.account.sdk.login.flow.core;

import com.bytedance.account.sdk.login.flow.CurrentFlow;

import java.util.HashMap;
import java.util.Map;

public final class FlowRegistry {
    private static final FlowRegistry INSTANCE = new FlowRegistry();

    private final Map<Class<?>, BaseFlow<?, ?>> flows = new HashMap<>();
    private BaseFlow<?, ?> current;

    public static FlowRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends BaseFlow<?, ?>> T get(Class<T> type) {
        BaseFlow<?, ?> flow = flows.get(type);
        if (flow == null) {
            try {
                flow = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            flows.put(type, flow);
        }
        return type.cast(flow);
    }

    synchronized void setCurrent(BaseFlow<?, ?> flow) {
        current = flow;
    }

    public synchronized BaseFlow<?, ?> current() {
        return current;
    }

    public synchronized CurrentFlow getCurrentFlow() {
        return current == null ? null : new CurrentFlow(current);
    }
}
