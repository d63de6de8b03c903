package com.bytedance.account.sdk.login.config;

/**
 * The host's sink for the SDK's log lines.
 */
public interface LoginStatusCallback {

    /**
     * Hands one log line to the host at its level (1 error .. 5 verbose).
     */
    void log(int level, String tag, String msg);

    int getLogLevel();

}
