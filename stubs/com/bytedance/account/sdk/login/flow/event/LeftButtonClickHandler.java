// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a flow event handler with its listeners.
package com.bytedance.account.sdk.login.flow.event;

import java.util.concurrent.CopyOnWriteArrayList;

public class LeftButtonClickHandler implements EventHandler {
    public interface Listener {
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
