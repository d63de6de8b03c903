package com.talrabex.biz.comment.common.info

import android.animation.Animator
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import com.talrabex.biz.comment.common.net.CommentListCache
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType
import java.io.Serializable
import java.util.UUID

/**
 * One row of a comment list. type says what the row is: 12 a comment, 14 a reply, 16 the
 * "more replies" fold, 17 the divider under a thread's parent, 18 a pinned comment, 21 a divider,
 * 22 a song intro, 23 the song intro title, 24 the banner, 13 and 15 the empty-list rows.
 */
class CommentViewInfo() : DataContext(), Parcelable {
    var id: String = ""
    var content: String = ""
    var user: UserBrief = UserBrief()
    var userDigged: Boolean = false
    var countDigged: Long = 0L
    var countReply: Int = 0
    var timeCreated: Long = 0L
    var type: Int = 12
    /** The top-level comment that a reply belongs to. */
    var belongTo: String = ""
    var replyToWhichSubComment: CommentViewInfo? = null
    var parentComment: CommentViewInfo? = null
    /** The comment this one was posted in reply to (set when it is posted). */
    var targetComment: CommentViewInfo? = null
    var atUser: UserBrief? = null
    var hotTag: Boolean = false
    var reviewTag: Boolean = false
    var isNewCreated: Boolean = false
    var forSongIntro: Boolean = false
    var likeInfo: LikeInfo? = null
    var highlightInfo: HighlightInfo? = null
    var pinnedCommentParam: PinnedCommentParam = PinnedCommentParam()
    var subCommentViewInfo: SubCommentViewInfo = SubCommentViewInfo()
    var subCommentCache: CommentListCache? = null
    var bannerInfo: CommentBannerInfo? = null
    var lastClickCitedNameSpanTimestamp: Long = 0L
    /** Request id and scene id of the load that brought this comment. */
    var requestIdList: List<String> = listOf("", "")
    private var localVid: String = UUID.randomUUID().toString()

    constructor(server: CommentServerInfo) : this() {
        id = server.id
        content = server.content
        user = server.user
        userDigged = server.userDigged
        countDigged = server.countDigged
        countReply = server.countReply
        timeCreated = server.timeCreated
        hotTag = server.tags?.contains(CommentServerInfo.COMMENT_TAG_TRENDING) == true
        reviewTag = server.tags?.contains(CommentServerInfo.COMMENT_TAG_REVIEW) == true
        subCommentViewInfo.subComments.addAll(server.replyComments.map { CommentViewInfo(it).apply { type = 14 } })
        subCommentViewInfo.count = server.countReply
        server.replyTo?.let {
            replyToWhichSubComment = CommentViewInfo(it)
            atUser = it.user
        }
    }

    /** Stays the same across copies and reloads of one row, so list diffs keep it in place. */
    val vid: String get() = if (id.isEmpty()) localVid else "$type:$id"
    val displayContent: String get() = content
    val isNormalComment: Boolean get() = type == 12
    val isSubComment: Boolean get() = type == 14
    val isPinned: Boolean get() = type == 18
    val isSongIntro: Boolean get() = type == 22
    val isSongIntroTitle: Boolean get() = type == 23
    val isCommentDivider: Boolean get() = type == 21
    val isBannerComment: Boolean get() = type == 24
    val isPinnedCommentIsSongIntro: Boolean get() = isPinned && forSongIntro
    /** Rows that are comments a user wrote, and so take a position in the list. */
    val isComment: Boolean get() = type == 12 || type == 14 || type == 18 || type == 22

    override fun groupId(): String? = id

    override fun groupType(): GroupType? = GroupType.Comment

    /** Likes or unlikes, moving the count by one and recording the change for the animation. */
    fun toggleDiged() {
        val old = countDigged
        userDigged = !userDigged
        countDigged = if (userDigged) old + 1 else maxOf(old - 1, 0L)
        likeInfo = LikeInfo(old, countDigged)
    }

    data class LikeInfo(
        val oldCount: Long = 0L,
        val newCount: Long = 0L,
        val createTime: Long = System.nanoTime()
    ) : Serializable {
        var startTime: Long = 0L
        @Transient
        var animator: Animator? = null
    }

    class HighlightInfo(val createTime: Long) : Serializable {
        var highlightStartTime: Long = 0L
        val highlightDuration: Long = 1500L
        val fadeOutDuration: Long = 300L
        @Transient
        var animHandler: Handler? = null
        @Transient
        var animator: Animator? = null
    }

    /** The comment a message-center entry points at: its thread (parentId) and itself (targetId). */
    data class PinnedCommentParam(val parentId: String = "", val targetId: String = "")

    /** The replies shown under a comment, and how many it has in all. */
    class SubCommentViewInfo : Serializable {
        val subComments: ArrayList<CommentViewInfo> = ArrayList()
        var count: Int = 0
    }

    private fun copyFrom(other: CommentViewInfo) {
        id = other.id
        content = other.content
        user = other.user
        userDigged = other.userDigged
        countDigged = other.countDigged
        countReply = other.countReply
        timeCreated = other.timeCreated
        type = other.type
        belongTo = other.belongTo
        replyToWhichSubComment = other.replyToWhichSubComment
        parentComment = other.parentComment
        targetComment = other.targetComment
        atUser = other.atUser
        hotTag = other.hotTag
        reviewTag = other.reviewTag
        isNewCreated = other.isNewCreated
        forSongIntro = other.forSongIntro
        likeInfo = other.likeInfo
        highlightInfo = other.highlightInfo
        pinnedCommentParam = other.pinnedCommentParam
        subCommentViewInfo.subComments.addAll(other.subCommentViewInfo.subComments)
        subCommentViewInfo.count = other.subCommentViewInfo.count
        subCommentCache = other.subCommentCache
        bannerInfo = other.bannerInfo
        requestIdList = other.requestIdList
        localVid = other.localVid
        attachEventContext(other.context)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeParcelable(user, flags)
        parcel.writeInt(if (userDigged) 1 else 0)
        parcel.writeLong(countDigged)
        parcel.writeInt(countReply)
        parcel.writeLong(timeCreated)
        parcel.writeInt(type)
        parcel.writeString(belongTo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommentViewInfo> {
        override fun createFromParcel(parcel: Parcel): CommentViewInfo = CommentViewInfo().apply {
            id = parcel.readString() ?: ""
            content = parcel.readString() ?: ""
            user = parcel.readParcelable(UserBrief::class.java.classLoader) ?: UserBrief()
            userDigged = parcel.readInt() == 1
            countDigged = parcel.readLong()
            countReply = parcel.readInt()
            timeCreated = parcel.readLong()
            type = parcel.readInt()
            belongTo = parcel.readString() ?: ""
        }

        override fun newArray(size: Int): Array<CommentViewInfo?> = arrayOfNulls(size)

        /** A copy with its own reply list, so changing the copy's replies leaves the original. */
        fun clone(from: CommentViewInfo): CommentViewInfo = CommentViewInfo().apply { copyFrom(from) }

        fun create(from: CommentViewInfo): CommentViewInfo = clone(from)

        fun a(from: CommentViewInfo): CommentViewInfo = clone(from)
    }
}
