/*
 * Caches one user's brief profile under a primary and a secondary key, together with a tag, a
 * String map of extras and the time it was stored. Each setter except the one for cachedAt first
 * consults PatchProxy and skips storing when it reports isSupported. isExpired judges freshness
 * from cachedAt alone.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.user.UserBrief

class UserCacheEntry: Grouped {
    var primaryKey: String = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15299)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }
    var secondaryKey: String = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15298)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }
    /**
     * Only replacing the whole map goes through the guarded setter; putting entries into the
     * current map changes it directly.
     */
    var extras: HashMap<String, String> = HashMap()
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15295)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }
    /**
     * Holds milliseconds on the System.currentTimeMillis clock. With the default 0, an entry
     * counts as expired until this is set.
     */
    var cachedAt = 0L
    var tag = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15297)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }
    var userBrief = UserBrief()
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15294)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        }

    fun isExpired(): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15296)
        return if (patchProxy.isSupported) {
            patchProxy.result as Boolean
        } else {
            // The entry is expired when more than 7,200,000 ms separate now and cachedAt, in
            // either direction. For example, with now at 10,000,000: a cachedAt of 2,800,000 is
            // not expired (the comparison is strict), while 2,799,999 is expired. A cachedAt more
            // than two hours in the future is also expired.
            Math.abs(System.currentTimeMillis() - cachedAt) > 7200000 // 2h
        }
    }

    companion object {
        var patchRedirect:ChangeQuickRedirect? = null;
        private val instance = UserCacheEntry()
    }
}
