// Stand-in for the account SDK core (a sign-in service, not rebuilt): the device's account: nobody is signed in, and
// nothing here signs anyone in; listeners are kept for the events a real service would send.
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.save.BDSaveImpl;
import com.bytedance.sdk.account.user.BDAccountUserEntity;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import java.util.concurrent.CopyOnWriteArrayList;

public class BDAccountDelegateInner implements IBDAccount {
    private static final BDAccountDelegateInner INSTANCE = new BDAccountDelegateInner();

    private final CopyOnWriteArrayList<BDAccountEventListener> listeners = new CopyOnWriteArrayList<>();
    private final BDAccountUserEntity nobody = new BDAccountUserEntity();

    public static BDAccountDelegateInner instance(Context context) {
        return INSTANCE;
    }

    public static BDSaveImpl getSaveAPI() {
        return BDSaveImpl.instance();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return nobody;
    }

    @Override
    public void addListener(BDAccountEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(BDAccountEventListener listener) {
        listeners.remove(listener);
    }
}
