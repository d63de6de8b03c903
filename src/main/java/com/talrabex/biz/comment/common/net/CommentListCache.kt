/*
 * Holds the paging state of one comment list: the cursor, the hasMore flag, the count, the
 * comments themselves and the song intro flags. It is Serializable, and comments is a
 * CopyOnWriteArrayList. Code can therefore iterate over the list while another thread changes it,
 * without a ConcurrentModificationException.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.common.info.CommentViewInfo
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

class CommentListCache(var hasMore: Boolean = false,
                            var cursor: String? = "",
                            var count: Int = 0,
                            comments: CopyOnWriteArrayList<CommentViewInfo> = CopyOnWriteArrayList()
                            ,var beingUsed: Boolean = false // 判断当前Group id是否被使用
                            ,var createSongIntroAllowed: Boolean =false
                            ,var showSongIntroEntry: Boolean =false
                            ,var prompt: String? = null,
                            var preloadFromScrollComment: Boolean =false
) : Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reassigning the list goes through PatchProxy first, and a supported patch leaves the old
     * list in place.
     */
    var comments: CopyOnWriteArrayList<CommentViewInfo> = comments
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 815).isSupported) {
                return
            }
            field = value
        }


}
