// Stand-in for the AppLog SDK's request policy: the server's limit mode (-1 none given, 0 no limit,
// else 60 a minute) and the base downgrade window.
package com.bytedance.applog.policy;

public interface RequestPolicy {
    int getRequestLimitMode();

    long getDowngradeWindowMillis();
}
