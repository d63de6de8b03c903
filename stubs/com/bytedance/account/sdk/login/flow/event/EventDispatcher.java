// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the handlers registered for each flow event; the
// host registers none here.
package com.bytedance.account.sdk.login.flow.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<Integer, List<EventHandler>> handlers = new HashMap<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int event, EventHandler handler) {
        handlers.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public synchronized List<EventHandler> getHandlers(int event) {
        return handlers.get(event);
    }
}
