// Stand-in for the security SDK's environment holder: keeps the context the host hands in.
package ms.bd.network;

import android.content.Context;

public final class SdkEnv {
    private static final SdkEnv INSTANCE = new SdkEnv();
    private Context context;

    public static SdkEnv getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
