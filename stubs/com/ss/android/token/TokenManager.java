// Stand-in for the account SDK core (a sign-in service, not rebuilt): the token refresher. Nobody is signed in, so there is
// no token to refresh; it keeps its settings only.
package com.ss.android.token;

import android.content.Context;

public final class TokenManager {
    private static TokenConfig config;

    private TokenManager() {
    }

    public static void init(Context context, TokenConfig tokenConfig) {
        config = tokenConfig;
    }
}
