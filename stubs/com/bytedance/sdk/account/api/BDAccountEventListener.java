// Stand-in for the account SDK core (a sign-in service, not rebuilt): listener of account events.
package com.bytedance.sdk.account.api;

public interface BDAccountEventListener {
    void onReceiveAccountEvent(BDAccountEvent event);
}
