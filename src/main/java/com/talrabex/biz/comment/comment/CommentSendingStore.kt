/*
 * Process-wide singleton that records, per comment id, whether a comment is currently being sent
 * and whether it has been sent, in two concurrent maps. The setters write the flag under the
 * comment's id, and the getters read it back. An id that was never set reads as false. Each method
 * first passes its arguments to PatchProxy; when the returned object reports isSupported, the
 * getter returns its result or the setter returns early, and neither touches the maps.
 */
package com.talrabex.biz.comment.comment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.common.info.CommentViewInfo

object CommentSendingStore {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 评论状态缓存
     */
    private val ackStates: java.util.concurrent.ConcurrentHashMap<String, Boolean> = java.util.concurrent.ConcurrentHashMap<String, Boolean>()
  
    private val sendingStates: java.util.concurrent.ConcurrentHashMap<String, Boolean> = java.util.concurrent.ConcurrentHashMap<String, Boolean>()
    
    fun isSending(comment: CommentViewInfo): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(comment), this, changeQuickRedirect, false, 241)
        if (proxy.isSupported) {
          return proxy.result as Boolean
        }
      return sendingStates[comment.id] ?: false
    }
    
    fun isSent(comment: CommentViewInfo): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(comment), this, changeQuickRedirect, false, 240)
        if (proxy.isSupported) {
          return proxy.result as Boolean
        }
      return ackStates[comment.id] ?: false
    }
    
    fun setSending(comment: CommentViewInfo, isSending: Boolean){
        val proxy = PatchProxy.proxy(arrayOf(comment, isSending), this, changeQuickRedirect, false, 243)
        if (proxy.isSupported) {
          return
        }
      // Entries are never removed from either map, so writing false keeps the key with a false
      // value.
      sendingStates[comment.id] = isSending
    }
    
    fun setSent(comment: CommentViewInfo, isSent: Boolean){
        val proxy = PatchProxy.proxy(arrayOf(comment, isSent), this, changeQuickRedirect, false, 242)
        if (proxy.isSupported) {
          return
        }
      ackStates[comment.id] = isSent
    }
}
