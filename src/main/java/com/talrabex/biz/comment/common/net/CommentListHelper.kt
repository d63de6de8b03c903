/*
 * Turns server comment records into a list of CommentViewInfo entries for display, and keeps that
 * list consistent as comments are added, removed and numbered. convertServerInfos builds the list,
 * tags each reply with its parent's id, and appends a type 16 marker to any parent whose loaded
 * replies fall short of its reply count. insertComment and removeComment then edit the list in
 * place, updating countReply and calling syncLastReplyCount so the marker's count follows its
 * parent. Lookups search top-level entries and one level of sub-comments. Each entry's position is
 * stored in its DataContext under "position", and assignPositions numbers entries in display
 * order.
 */
package com.talrabex.biz.comment.common.net

import com.talrabex.biz.comment.comment.BaseCommentViewModel
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.arch.toast.ToastHelper
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Observable

object CommentListHelper {
    fun convertServerInfo(from: CommentServerInfo): CommentViewInfo { // 业务序列化层转产物 CommentViewInfo
        val result = CommentViewInfo(from)
        result.type = 12 // 主评
        // Stamping every reply, and the reply it answers, with the parent id is what lets
        // insertComment later find the parent through belongTo.
        result.subCommentViewInfo.subComments.forEach {
            it.belongTo = result.id
            if (it.replyToWhichSubComment != null) {
                it.replyToWhichSubComment?.belongTo = result.id
            }
            it.type = 14 // 回复
        }
        return result
    }

    /**
     * A type other than -1 overrides the 12 set by convertServerInfo on every top-level entry, but
     * not on the replies.
     */
    fun convertServerInfos(list: List<CommentServerInfo>, type: Int = -1): ArrayList<CommentViewInfo> {
        val result = ArrayList<CommentViewInfo>()
        list.forEach {
            val commentViewInfo = convertServerInfo(it)
            if (type != -1) {
                commentViewInfo.type = type
            }
            result.add(commentViewInfo)
        }

        // 添加收起回复
        val foldOutList = result.filter {
            // A parent needs a fold marker only when fewer replies were delivered than it has,
            // e.g. countReply 5 with 2 loaded replies gets a marker; 5 of 5 gets none.
            it.subCommentViewInfo.subComments.size < it.countReply
        }
        foldOutList.forEach {
            val commentList = it.subCommentViewInfo.subComments
            val commentViewInfo = CommentViewInfo()
            if (it.isSongIntro) {
                commentViewInfo.forSongIntro = true
            }
            commentViewInfo.parentComment = it
            commentViewInfo.type = 16 // 收起回复
            // The marker copies the parent's full reply count (5 in the example above), and
            // syncLastReplyCount keeps it in step afterwards.
            commentViewInfo.countReply = commentViewInfo.parentComment?.countReply ?: 0
            commentList.add(commentViewInfo)
        }

        return result
    }

    fun insertComment(list: ArrayList<CommentViewInfo>, comment: CommentViewInfo, fromSubComment: Boolean): Boolean {
        // Entries of type 15 and 13 are dropped before any index is computed, so the insertion
        // indexes below never count them.
        removeMarkerComments(list)
        if (comment.isSongIntro && !fromSubComment) {
            // The scan stops at the first normal comment, so only song intros above it are
            // considered.
            val indexWrapper = findDividerIndexes(list)
            if (indexWrapper.lastSongIntroIndex != -1) {
                // A new song intro goes right after the last existing intro; without one it goes
                // after a banner at the head, or else at index 0.
                list.add(indexWrapper.lastSongIntroIndex + 1, comment)
                return true
            } else if (list.isNotEmpty() && list[0].isBannerComment) {
                list.add(1, comment)
                return true
            } else {
                list.add(0, comment)
                return true
            }
        }

        // A comment that answers nothing and belongs to no parent is a new top-level comment.
        if (comment.replyToWhichSubComment == null && comment.belongTo.isBlank()) {
            if (list.size == 0 || list[0].isNormalComment) {
                list.add(0, comment)
                return true
            } else {
                // When the head is not a normal comment, the new comment goes after the first song
                // intro, or after the first type 12 entry when it comes from a sub-comment view.
                // False is returned only if neither is found and there is no leading banner.
                for (index in list.indices) {
                    if (!fromSubComment && list[index].isSongIntro) {
                        list.add(index + 1, comment)
                        return true
                    } else if (fromSubComment && list[index].type == 12) {
                        list.add(index + 1, comment)
                        return true
                    }
                }
                if (list.isNotEmpty() && list[0].isBannerComment) {
                    list.add(1, comment)
                    return true
                }
            }
            return false
        }

        // A reply's parent is found through the belongTo of the reply it answers, otherwise
        // through its own belongTo. Pinned copies are skipped, so only the unpinned entry with
        // that id receives the reply.
        val targetComment = when {
            comment.replyToWhichSubComment != null -> {
                val replyToWhichSubComment = comment.replyToWhichSubComment!!
                list.firstOrNull {
                    it.id == replyToWhichSubComment.belongTo && !it.isPinned
                }
            }
            comment.belongTo.isNotBlank() -> {
                list.firstOrNull {
                    it.id == comment.belongTo && !it.isPinned
                }
            }
            else -> null
        }
        targetComment?.let {
            with(targetComment.subCommentViewInfo) {
                // New replies go to the front of the reply list. Both the sub-list count and
                // countReply grow by one, and the fold marker is then resynced.
                subComments.add(0, comment)
                count += 1
            }
            targetComment.countReply += 1
            syncLastReplyCount(targetComment)
            return true
        }

        return false
    }

    fun incrementParentReplyCount(
        list: List<CommentViewInfo>,
        parentCommentId: String
    ): Boolean {
        // findCommentById also searches sub-comments, so the id may belong to a reply as well as
        // to a top-level entry.
        val parentComment = findCommentById(list, parentCommentId)
        if (parentComment != null) {
            parentComment.countReply += 1
            syncLastReplyCount(parentComment)
            return true
        } else {
            return false
        }
    }

    fun syncLastReplyCount(commentViewInfo: CommentViewInfo?) {
        commentViewInfo?.let {
            val subComments = getSubComments(commentViewInfo)
            // Only a trailing type 16 entry is updated. A parent whose replies were all loaded has
            // no marker, and nothing changes.
            if (subComments.size > 0 && (subComments[subComments.size-1].type == 16)) {
                subComments[subComments.size-1].countReply = commentViewInfo.countReply
            }
        }
    }

    fun copyDiggInfo(from: CommentViewInfo?, to:CommentViewInfo?) {
        if (from == null || to == null) {
            return
        }
        to.userDigged = from.userDigged
        // likeInfo is taken through copy() rather than assigned, so the two entries do not hold
        // the same likeInfo reference.
        to.likeInfo = from.likeInfo?.copy()
        to.countDigged= from.countDigged
    }

    private fun getSubComments(commentViewInfo: CommentViewInfo): ArrayList<CommentViewInfo> {
        val result = commentViewInfo.subCommentViewInfo.subComments
        return result
    }

    private fun findDividerIndexes(list: ArrayList<CommentViewInfo>): IndexWrapper {
        val indexWrapper = IndexWrapper()
        for (index in list.indices) {
            if (list[index].isSongIntro) {
                indexWrapper.lastSongIntroIndex = index
            }
            if (list[index].isCommentDivider) {
                indexWrapper.commentDividerIndex = index
            }
            // The normal comment itself is still checked before the break, so scanning ends at the
            // first normal comment, inclusive.
            if (list[index].isNormalComment) break
        }
        return indexWrapper
    }

    private fun removeMarkerComments(list: ArrayList<CommentViewInfo>): ArrayList<CommentViewInfo> {
        list.removeAll { it.type in listOf(15, 13) }
        return list
    }

    private fun removeById(list: ArrayList<CommentViewInfo>, id: String): Boolean {
        // With duplicate ids, the last match is the one removed.
        val index = list.indexOfLast { it.id == id }
        return if (index != -1) {
            list.removeAt(index)
            true
        } else false
    }

    fun removeComment(list: ArrayList<CommentViewInfo>, comment: CommentViewInfo, fromSubComment: Boolean): Boolean = when (comment.type) {
        22 -> {
            val remove = removeById(list, comment.id)
            if (remove) {
                if (!fromSubComment) {
                    // Once the last song intro is gone from the main list, the intro title and
                    // divider entries are removed too, since they no longer head anything.
                    if(!list.any { item ->
                        item.isSongIntro
                    }) {
                        // 歌曲简介列表为空
                        list.removeAll {
                            it.isSongIntroTitle || it.isCommentDivider
                        }
                    }
                }
            }
            remove
        }
        12 -> removeById(list, comment.id)
        14 -> {
            var removed = false
            // Parents are searched in order. Only the first parent holding the reply id loses one
            // from countReply, and its fold marker is resynced.
            for (item in list) {
                if (item.subCommentViewInfo.subComments.isNotEmpty()) {
                    val succ = removeById(item.subCommentViewInfo.subComments, comment.id)
                    if (succ) {
                        removed = true
                        item.countReply -= 1
                        syncLastReplyCount(item)
                        break
                    }
                }
            }
            removed
        }
        13, 15 -> removeById(list, comment.id)
        else -> false
    }

    fun findCommentById(
        list: List<CommentViewInfo>,
        targetId: String,
        predicate: (CommentViewInfo) -> Boolean = { true },
    ): CommentViewInfo? {
        // Each top-level entry is tested before its own replies, so a parent wins over a reply
        // with the same id that passes the predicate.
        list.forEach {
            if (it.id == targetId && predicate(it)) {
                return it
            }
            it.subCommentViewInfo.subComments.forEach { subComment ->
                if (subComment.id == targetId && predicate(subComment)) {
                    return subComment
                }
            }
        }
        return null
    }


    fun copyComments(list: List<CommentViewInfo>): ArrayList<CommentViewInfo> {
        val newList = ArrayList<CommentViewInfo>(list.size)
        list.forEach {
            val commentViewInfo = CommentViewInfo.clone(it)
            newList.add(commentViewInfo)
        }
        return newList
    }

    fun filterComments(list: List<CommentViewInfo>, predicate: (CommentViewInfo) -> Boolean): ArrayList<CommentViewInfo> {
        val result = ArrayList<CommentViewInfo>()
        list.forEach {
            if (predicate(it)) {
                val commentViewInfo = CommentViewInfo.clone(it)
                result.add(commentViewInfo)
            }
        }
        return result
    }

    fun indexOfComment(list: List<CommentViewInfo>, targetId: String): Int {
        return locateComment(list, targetId)?.first ?: -1
    }

    /**
     * The returned index and entry are always those of the top-level item, even when the id
     * matches one of its replies.
     */
    fun locateComment(list: List<CommentViewInfo>, targetId: String): Pair<Int, CommentViewInfo>? {
        list.forEachIndexed { index, comment ->
            if (comment.id == targetId) {
                return index to comment
            } else {
                comment.subCommentViewInfo.subComments.forEach { subComment ->
                    if (subComment.id == targetId) return index to comment
                }
            }
        }
        return null
    }


    /**
     * Gives -1 when the entry has no context.
     */
    private fun getPosition(dataContext: DataContext): Int = dataContext.context?.getInt("position") ?: -1
    fun setPosition(dataContext: DataContext, position: Int) {
        dataContext.context?.update("position", position)
    }

    /**
     * 通过最后一个主评来获取最大的位置
     */
    fun getLastPosition(list: List<CommentViewInfo>): Int {
        // The last top-level entry's last reply is numbered after the entry itself, so it holds
        // the highest position when present. An empty list gives -1.
        val comment = list.lastOrNull()
        if (comment != null) {
            val subComment = comment.subCommentViewInfo.subComments.lastOrNull()
            return if (subComment != null) {
                getPosition(subComment)
            } else {
                getPosition(comment)
            }
        }
        return -1
    }

    /**
     * 通过最后一个主评来获取最大的位置
     */
    fun getTailPosition(list: ArrayList<CommentViewInfo>): Int {
        // Unlike getLastPosition, replies are ignored and only the last top-level entry's own
        // position is returned.
        val comment = list.lastOrNull()
        if (comment != null) {
            return getPosition(comment)
        }
        return -1
    }

    fun assignPositions(
        list: List<CommentViewInfo>,
        start: Int,
        vm: BaseCommentViewModel
    ): Int {
        var index = start

        // fromIterable without a scheduler runs synchronously, so index is final before the return
        // below. flatMap numbers each parent before emitting its replies, e.g. start 0 with [A(a1,
        // a2), B] gives A=1, a1=2, a2=3, B=4 and returns 4.
        Observable.fromIterable(list)
            .filter(Predicate<CommentViewInfo> { it.isComment })
            .flatMap(Function<CommentViewInfo, Observable<CommentViewInfo>> {
                index++
                setPosition(it, index)
                Observable.fromIterable(it.subCommentViewInfo.subComments)
            })
            .subscribe(Consumer<CommentViewInfo> {
                if (it.isComment) {
                    index++
                    setPosition(it, index)
                }
            }, Consumer<Throwable> { ToastHelper.showToast(it.message ?: "") })

        return index
    }

    fun assignPositionsFrom(
        list: List<CommentViewInfo>,
        position: Int,
    ): Int {
        var index = position
        // Only top-level entries are numbered here, with no replies. With no comment entries,
        // position is returned unchanged.
        list.forEach {
            if (it.isComment) {
                index++
                setPosition(it, index)
            }
        }
        return index

    }

    /**
     * Both indexes stay -1 when no matching entry is found before the first normal comment.
     */
    data class IndexWrapper(var lastSongIntroIndex: Int = -1, var commentDividerIndex: Int = -1)
}
