/*
 * Holds one playlist as a data object with nested owner, state, stats and cover data, plus an
 * ownership check, a favorite-type check and a conversion to the database Playlist. Most setters
 * and both methods first call PatchProxy.proxy with this instance, the shared changeQuickRedirect
 * and a number of their own. When the returned result reports isSupported, a setter returns
 * without storing the value, and a method returns the cast result instead of running its own
 * logic. createTime, updateTime, countTracks, isPrivate and type have plain setters with no such
 * check.
 */
package com.talrabex.common.arch.net.entity.playlist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.user.UserBrief

class PlaylistInfo : BaseInfo {

    companion object {
        /**
         * This is the only type value that isFavoritePlaylist treats as favorite.
         */
        private const val TYPE_FAVORITE = 1

        /**
         * One static field is shared by all instances, and every PatchProxy.proxy call in this
         * class passes it. JvmField exposes it to Java as a plain static field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The value is stored only when the proxy result is not supported, so an assignment can be
     * dropped and the field keeps its previous value. The number 15889 tags this setter, and every
     * member in this class passes a different number.
     */
    var id: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15889
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var title: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15881
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Starts as an empty UrlInfo rather than null, so callers can read urlCover without a null
     * check.
     */
    var urlCover: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15882
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var desc = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15886
                ).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * The non-null default owner lets isPlaylistOwner read owner.id without a null check.
     */
    var owner: UserBrief = UserBrief()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15885
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var state: PlaylistState = PlaylistState()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15879
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * createTime, updateTime, countTracks and isPrivate are assigned directly, with no proxy
     * check, and stay at 0 or false until set.
     */
    var createTime: Long = 0
    var updateTime: Long = 0
    var stats: PlaylistStats =
        PlaylistStats()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15888
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var countTracks = 0
    var isPrivate = false

    var reviewStatus: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15883
                ).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * The default 2 is not TYPE_FAVORITE, so a new instance reports isFavoritePlaylist as false
     * until type is set to 1.
     */
    var type: Int = 2
    /**
     * Nothing in this class reads or fills prevTitle, prevDesc or prevImg, so they hold only what
     * callers assign.
     */
    var prevTitle: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15890
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var prevDesc: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15880
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var prevImg: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15887
                ).isSupported
            ) {
                return
            }
            field = value
        }


    /**
     * Returns true when owner.id equals AccountManager.getUserId() under ==, which calls equals.
     * When the proxy result is supported, that result is cast to Boolean and replaces the
     * comparison.
     */
    fun isPlaylistOwner(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            15891
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return owner.id == AccountManager.getUserId()
    }


    /**
     * Has no backing field and is computed from type on each read. For example, type 1 gives true
     * and the default 2 gives false.
     */
    val isFavoritePlaylist: Boolean
        get() = type == TYPE_FAVORITE

    /**
     * Each call builds a fresh Playlist and returns whatever its setData(this) returns, unless the
     * proxy supplies the Playlist instead.
     */
    fun toPlaylist(): Playlist {
        val result = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            15884
        )
        if (result.isSupported) {
            return result.result as Playlist
        }
        return Playlist().setData(this)
    }

}
