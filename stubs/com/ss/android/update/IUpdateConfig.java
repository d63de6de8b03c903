// Stand-in for the update SDK's host configuration hook (not served). The app's implementation is
// found through the service manager com.bytedance.news.common.service.manager.d.
package com.ss.android.update;

public interface IUpdateConfig {
    r getUpdateConfig();
}
