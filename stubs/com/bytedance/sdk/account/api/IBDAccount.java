// Stand-in for the account SDK core (a sign-in service, not rebuilt): the signed-in account of this device.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public interface IBDAccount {
    boolean isLogin();

    IBDAccountUserEntity getUserInfo();

    void addListener(BDAccountEventListener listener);

    void removeListener(BDAccountEventListener listener);
}
