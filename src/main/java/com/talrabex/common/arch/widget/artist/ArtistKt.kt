/*
 * Extension properties on Artist that yield the avatar URLs, name, subtitle strings and formatted
 * fan count used by artist views. Each getter first calls PatchProxy.proxy with this file's
 * patchRedirect, and returns the cast result when it reports isSupported. searchSubtitle builds on
 * subtitle and searchExplainInfoOrEmpty, so it goes through their proxy checks as well.
 */
package com.talrabex.common.arch.widget.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.net.entity.url.CropSquare100Builder
import com.talrabex.common.arch.net.entity.url.CropSquare375Builder
import com.talrabex.common.util.ext.formatCountK

@JvmField
var patchRedirect: ChangeQuickRedirect? = null

/** 获取头像图 */
val Artist.avatarUrl: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17347)
        if (result.isSupported) {
            return result.result as String
        }
        // Prefers the first URL in userInfo's medium avatar list. If userInfo, mediumAvatarUrl or
        // urls is null, or the list is empty, it falls back to urlAvatar formatted with the 100
        // builder.
        return userInfo?.mediumAvatarUrl?.urls?.firstOrNull() ?: urlAvatar.getFormatUri(
            CropSquare100Builder()
        )
    }

/** 获取大头像图 */
val Artist.bigAvatarUrl: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17351)
        if (result.isSupported) {
            return result.result as String
        }
        // This also tries the medium avatar list first, so it returns the same URL as avatarUrl
        // whenever that list has an entry; only the fallback crop differs.
        return userInfo?.mediumAvatarUrl?.urls?.firstOrNull() ?: urlAvatar.getFormatUri(
            CropSquare375Builder()
        )
    }

/** 歌手名 */
val Artist.title: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17350)
        if (result.isSupported) {
            return result.result as String
        }
        return name
    }

/** 歌手副标题（歌曲数） */
val Artist.subtitle: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17348)
        if (result.isSupported) {
            return result.result as String
        }
        // Appending "" just gives the decimal form of countTracks, so 8 becomes "8".
        return (countTracks.toString() + "")
    }

/**
 * 搜索结果中的解释信息，为空时返回空串
 */
val Artist.searchExplainInfoOrEmpty: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17353)
        if (result.isSupported) {
            return result.result as String
        }
        return searchExplainInfo ?: ""
    }

/**
 * 根据歌曲数判断搜索结果中的副标题给啥
 */
val Artist.searchSubtitle: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17349)
        if (result.isSupported) {
            return result.result as String
        }
        // A positive count shows the count string. Zero or a negative count shows the explain info
        // instead, so 0 tracks with null explain info gives "".
        return if (countTracks > 0) subtitle else searchExplainInfoOrEmpty
    }

/**
 * 粉丝数
 */
val Artist.fansCount: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17352)
        if (result.isSupported) {
            return result.result as String
        }
        // The countCollected value from artistStats is passed through formatCountK to get the
        // display text.
        return artistStats.countCollected.formatCountK()
    }
