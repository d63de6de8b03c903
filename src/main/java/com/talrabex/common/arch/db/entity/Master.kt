/*
 * Holds an id, a Type, a title and a url, and each setter stores the value only when
 * PatchProxy.proxy reports no supported result. Type maps string values to constants, and None
 * stands for the empty string.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class Master {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15206).isSupported)
                field = value
        }
    /**
     * Starts as None, whose value is the empty string.
     */
    var type = Type.None
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15205).isSupported)
                field = value
        }
    var title = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15208).isSupported)
                field = value
        }
    var url = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15207).isSupported)
                field = value
        }

    enum class Type(val value: String) {
        None(""),
        Playlist("playlist"),
        Comment("comment"),
        Immersive("immersive");

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Matches value exactly. Unknown strings such as "video" and the empty string both
             * give None.
             */
            fun fromValue(value: String): Type {
                val result = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15202)
                if (result.isSupported) return result.result as Type
                return values().find { it.value == value } ?: None
            }
        }
    }
}
