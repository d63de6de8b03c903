// Stand-in for the account SDK core (a sign-in service, not rebuilt): an account event (0 refresh, 1 logout, 2 session expired).
package com.bytedance.sdk.account.api;

public class BDAccountEvent {
    public final int type;

    public BDAccountEvent(int type) {
        this.type = type;
    }
}
