// Stand-in for the ug deep-link SDK (outside, not served): the executor the host gives it for its
// background work.
package com.bytedance.ug.sdk.deeplink.interfaces;

public interface IExecutor {
    void execute(Runnable command);
}
