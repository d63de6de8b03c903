/*
 * Holds process-wide comment state keyed per signed-in user and track. Comment list caches sit in
 * a concurrent map, and replay texts sit in two plain maps. Sub-comment edits reach the map
 * directly through findCachedComment, while the public getters go through getCache.
 */
package com.talrabex.biz.comment.common

import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.CommentListCache
import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.common.account.AccountManager
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

object CommentListStore {

    private val repository = CommentRepository()

    /**
     * Keyed by buildKey, so the same trackId under a different user id is a separate entry.
     */
    private val commentListCaches = ConcurrentHashMap<String, CommentListCache>()

    private var replayTexts = HashMap<String, String>()

    private var alternateReplayTexts = HashMap<String, String>()

    private var placeholder = ""

    /**
     * Goes through getCache, so as written this returns null for every track.
     */
    fun getComments(trackId: String): CopyOnWriteArrayList<CommentViewInfo>? {
        return getCache(trackId)?.comments
    }

    /**
     * Returns the first comment whose id matches, or null whenever getComments is null.
     */
    fun findComment(trackId: String, commentId: String): CommentViewInfo? {
        return getComments(trackId)?.firstOrNull { it.id == commentId }
    }

    fun putCache(
        trackId: String,
        cache: CommentListCache
    ) {
        // Replaces any cache already stored for this user and track.
        commentListCaches[buildKey(trackId)] = cache
    }

    fun setSubCommentCache(
        trackId: String,
        commentId: String,
        cache: CommentListCache
    ) {
        // Does nothing if the track has no cache or no top-level comment with this id.
        val comment = findCachedComment(trackId, commentId)
        comment?.subCommentCache = cache
    }

    // 删除二级评论, 则一级评论的 comment count --
    fun removeSubComment(trackId: String, commentId: String, subComment: CommentViewInfo) {
        val comment = findCachedComment(trackId, commentId)
        comment?.apply {
            subCommentCache?.let { cache ->
                cache.comments.remove(subComment)
                // The count is clamped so that a count already at 0 stays 0 instead of becoming
                // -1.
                cache.count = max(cache.count - 1, 0)
            }
        }
    }

    fun addSubComment(trackId: String, commentId: String, subComment: CommentViewInfo) {
        val comment = findCachedComment(trackId, commentId)
        comment?.apply {
            val subCommentCopy = CommentViewInfo.CREATOR.a(subComment)
            // Skipped silently when the parent comment has no sub-comment cache yet.
            subCommentCache?.let { cache ->
                if (cache.comments.size >= 2) {
                    cache.comments.add(2, subCommentCopy)
                } else {
                    cache.comments.add(subCommentCopy)
                }
                cache.count += 1
            }
        }
    }

    private fun findCachedComment(trackId: String, commentId: String): CommentViewInfo? {
        // Reads the map directly rather than through getCache, so sub-comment edits still find
        // stored lists.
        if (!commentListCaches.containsKey(buildKey(trackId))) {
            return null
        }
        return commentListCaches[buildKey(trackId)]?.comments?.firstOrNull { it.id == commentId }
    }

    fun releaseCache(trackId: String): Boolean {
        // Only clears the beingUsed flag and keeps the entry in the map; returns true whether or
        // not a cache existed.
        commentListCaches[buildKey(trackId)]?.beingUsed = false
        return true
    }

    /**
     * Returns an empty string when nothing is stored for this user and track.
     */
    fun getReplayText(trackId: String) = replayTexts[buildKey(trackId)] ?: ""

    fun getAlternateReplayText(trackId: String) = alternateReplayTexts[buildKey(trackId)] ?: ""

    fun putReplayText(trackId: String, replayText: String) {
        replayTexts[buildKey(trackId)] = replayText
    }

    fun putAlternateReplayText(trackId: String, replayText: String) {
        alternateReplayTexts[buildKey(trackId)] = replayText
    }

    fun removeAlternateReplayText(trackId: String) {
        alternateReplayTexts.remove(buildKey(trackId))
    }

    fun removeReplayText(trackId: String) {
        replayTexts.remove(buildKey(trackId))
    }

    /**
     * Joins the user id and trackId with no separator; for example, user 42 and track 7 give
     * "427".
     */
    fun buildKey(trackId: String): String = "${AccountManager.getUserId()}$trackId"

    // Cached comment lists are never handed out; lookups always report no cache.
    fun getCache(trackId: String): CommentListCache? = null
}
