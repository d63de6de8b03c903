/*
 * Lists the kinds of comment, each carrying the lowercase label string given with it, plus a
 * shared redirect hook.
 */
package com.talrabex.biz.comment.common.datalog.paramenum

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class CommentType(val label: String) {
    COMMENT("comment"),     // 一级评论
    REPLY("reply"),         // 二级评论
    SONG_INTRO("song_intro");  // song intro  评论

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
