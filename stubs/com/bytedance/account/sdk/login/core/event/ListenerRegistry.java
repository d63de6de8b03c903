// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the code-page handlers registered for each flow event; the host registers none here.
package com.bytedance.account.sdk.login.core.event;

import com.bytedance.account.sdk.login.flow.event.EventDispatcher;
import com.bytedance.account.sdk.login.flow.event.EventHandler;

import java.util.List;

public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public List<EventHandler> getListeners(int event) {
        return EventDispatcher.getInstance().getHandlers(event);
    }
}
