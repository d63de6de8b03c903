/*
 * Names the three share strategies that ShareStrategyResolver chooses between for each platform.
 */
package com.talrabex.biz.share.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ShareStrategy {
    SDK,
    SYSTEM,
    COPY;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
