// Stand-in for the account SDK core (a sign-in service, not rebuilt): what the host app tells the SDK.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.utils.IMonitor;

public interface AccountConfig {
    String getHost();

    Context getContext();

    IMonitor getMonitor();
}
