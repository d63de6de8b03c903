// Stand-in for the account SDK core (a sign-in service, not rebuilt): what a platform app's answer (an auth code)
// turns into: a sign-in, a bind or a profile query, through the adapter it was made for.
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public abstract class PlatformDelegate {
    PlatformLoginAdapter loginDelegate;
    PlatformBindAdapter bindDelegate;
    PlatformProfileAdapter profileAdapter;

    PlatformDelegate(PlatformLoginAdapter adapter) {
        loginDelegate = adapter;
    }

    PlatformDelegate(PlatformBindAdapter adapter) {
        bindDelegate = adapter;
    }

    PlatformDelegate(PlatformProfileAdapter adapter) {
        profileAdapter = adapter;
    }

    abstract void requestLogin(Bundle bundle);

    abstract void requestBind(Bundle bundle);

    abstract void requestProfile(Bundle bundle);

    abstract void cancelLogin();

    abstract void cancelBind();

    abstract void cancelProfile();

    /** Makes a platform's delegate for each kind of adapter. */
    public interface IFactory {
        PlatformDelegate createLogin(PlatformLoginAdapter adapter);

        PlatformDelegate createBind(PlatformBindAdapter adapter);

        PlatformDelegate createProfile(PlatformProfileAdapter adapter);
    }
}
