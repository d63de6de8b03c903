/*
 * Holds the columns shared by download record tables: id, type, progress, file path, state code
 * and timestamps. It carries no @Entity itself; subclasses add it and override id to mark it
 * @PrimaryKey.
 */
package com.talrabex.biz.download.init.db

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Grouped
import com.talrabex.common.download.DownloadState

open class DownloadableEntity : Grouped {
    open var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1213).isSupported) return
            field = value
        }

    var type: String = "track"
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1212).isSupported) return
            field = value
        }

    var progress: Float = 0f

    var filePath: String? = null

    /**
     * Stored as the integer value of a DownloadState, starting at NONE.
     */
    var downloadState: Int = DownloadState.NONE.value

    var createTime: Long = 0L

    var completeTime: Long = 0L

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
