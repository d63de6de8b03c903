/*
 * Holds a master's type and ranking strings as received and turns them into a database Master for
 * a given user id. The three setters skip the assignment when PatchProxy reports isSupported and
 * otherwise store the value unchanged.
 */
package com.talrabex.common.arch.net.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Master

class MasterInfo : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var masterType: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    15825
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var rankingId: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    15827
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var rankingNo: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    15826
                ).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * The Master's id comes from the caller's userId argument, not from any field of this object.
     */
    fun toMaster(userId: String): Master {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(userId), this, changeQuickRedirect, false, 15824
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Master
        }
        return Master().apply {
            id = userId
            // masterType is parsed by Master.Type.fromValue, while rankingId and rankingNo are
            // copied into title and url as they stand, with no conversion.
            type = Master.Type.fromValue(masterType)
            title = rankingId
            url = rankingNo
        }
    }
}
