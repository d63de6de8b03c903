/*
 * Maps the shared download fields onto the downloaded table that Migration2To3 creates. id is
 * overridden only so it can carry @PrimaryKey, since the base field has no Room annotation.
 */
package com.talrabex.biz.download.init.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@Entity(tableName = "downloaded", indices = [Index(value = ["id"])])
class DownloadedEntity : DownloadableEntity() {
    @PrimaryKey
    override var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1227).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
