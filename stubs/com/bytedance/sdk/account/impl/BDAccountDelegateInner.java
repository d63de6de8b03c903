// Stand-in for the account SDK core (a sign-in service, not rebuilt): the device's account: the user that the last
// sign-in through the server's passport endpoints signed in (Passport), and its session, until logout.
// Listeners hear the logout (event type 1).
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.save.BDSaveImpl;
import com.bytedance.sdk.account.user.BDAccountUserEntity;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import java.util.concurrent.CopyOnWriteArrayList;

public class BDAccountDelegateInner implements IBDAccount {
    static final BDAccountDelegateInner INSTANCE = new BDAccountDelegateInner();

    private final CopyOnWriteArrayList<BDAccountEventListener> listeners = new CopyOnWriteArrayList<>();
    private final BDAccountUserEntity nobody = new BDAccountUserEntity();
    private volatile BDAccountUserEntity user = nobody;
    volatile String session;

    public static BDAccountDelegateInner instance(Context context) {
        return INSTANCE;
    }

    public static BDSaveImpl getSaveAPI() {
        return BDSaveImpl.instance();
    }

    void signIn(BDAccountUserEntity user, String session) {
        this.user = user;
        this.session = session;
    }

    void signOut() {
        user = nobody;
        session = null;
        BDAccountEvent event = new BDAccountEvent(1);
        for (BDAccountEventListener listener : listeners) listener.onReceiveAccountEvent(event);
    }

    @Override
    public boolean isLogin() {
        return user != nobody;
    }

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return user;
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
