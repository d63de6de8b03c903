/*
 * Holds one comment as received from the server, with its nested reply comments, like state,
 * counts, author and optional tag ids. Equality and hashing are written by hand over the
 * constructor fields and leave out replyTo, which only this class can set.
 */
package com.talrabex.biz.comment.legacy

import androidx.annotation.Keep
import com.talrabex.common.arch.net.entity.user.UserBrief

import java.io.Serializable
import java.util.LinkedList

@Keep
data class CommentServerInfo(
    val id: String = "",
    val content: String = "",
    val userDigged: Boolean = false,
    val countDigged: Long = 0L,
    val countReply: Int = 0,
    val timeCreated: Long = 0L,
    val user: UserBrief = UserBrief(),
    val replyComments: LinkedList<CommentServerInfo> = LinkedList(),
    val tags: List<Int>? = null
) : Serializable {

    companion object {
        /**
         * Values that may appear in the tags list.
         */
        const val COMMENT_TAG_TRENDING = 1      // 是个热门评论tag
        const val COMMENT_TAG_REVIEW = 2      // 是个正在审核中评论tag
    }

    var replyTo: CommentServerInfo? = null
        private set


    val infoId: String
        get() = id

    /**
     * replyComments compares nested comments element by element, so two comments are equal only if
     * their whole reply trees match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentServerInfo) return false

        if (id != other.id) return false
        if (content != other.content) return false
        if (userDigged != other.userDigged) return false
        if (countDigged != other.countDigged) return false
        if (countReply != other.countReply) return false
        if (timeCreated != other.timeCreated) return false
        if (user != other.user) return false
        if (replyComments != other.replyComments) return false
        if (tags != other.tags) return false

        return true
    }

    /**
     * Mixes the same fields that equals checks, in the same order, so equal objects hash alike;
     * null tags contribute 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (if (userDigged) 1 else 0)
        result = 31 * result + countDigged.hashCode()
        result = 31 * result + countReply
        result = 31 * result + timeCreated.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + replyComments.hashCode()
        result = 31 * result + (tags?.hashCode() ?: 0)
        return result
    }
}
