/*
 * Maps the album states NORMAL and INVISIBLE to the integer codes held in value.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class AlbumStatus(val value: Int) {
    NORMAL(0),
    INVISIBLE(20);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
