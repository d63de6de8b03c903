// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a code-page event handler with its callbacks.
package com.bytedance.account.sdk.login.core.event;

import com.bytedance.account.sdk.login.flow.event.EventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class CodeEventHandler implements EventHandler {
    public interface Callback {
    }

    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Callback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
