// Stand-in for the account SDK core (a sign-in service, not rebuilt): the token refresher's settings.
package com.ss.android.token;

import java.util.List;

public class TokenConfig {
    long updateInterval;
    List<String> hostList;
    boolean enabled;

    public TokenConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public TokenConfig setHostList(List<String> hostList) {
        this.hostList = hostList;
        return this;
    }

    public TokenConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
