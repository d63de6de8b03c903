/*
 * Maps the shared download fields onto the downloadable table, whose completeTime column comes
 * from Migration1To2; overriding id lets it carry @PrimaryKey.
 */
package com.talrabex.biz.download.init.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@Entity(tableName = "downloadable")
class DownloadedTrackEntity : DownloadableEntity() {
    @PrimaryKey
    override var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1257).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
