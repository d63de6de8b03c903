// Stand-in for ALog's callback that hears the native writer's address.
package com.ss.android.agilelogger;

public interface c {
    void onNativeFuncReady(long function);
}
