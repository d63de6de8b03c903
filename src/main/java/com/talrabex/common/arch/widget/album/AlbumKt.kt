package com.talrabex.common.arch.widget.album

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.net.entity.url.CropSquare100Builder
import com.talrabex.common.arch.net.entity.url.CropSquare375Builder
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.formatDate
import com.talrabex.common.util.toMillis

/**
 * Shared redirect passed to every PatchProxy.proxy call in this file.
 */
@JvmField
var patchRedirect: ChangeQuickRedirect? = null

/**
 * 获取封面图
 */
val Album.coverUrl: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17334)
        if (result.isSupported) {
            return result.result as String
        }
        // Reads the same urlCover as bigCoverUrl; only the builder handed to getFormatUri differs.
        return urlCover.getFormatUri(CropSquare100Builder())
    }

/**
 * 获取大封面图
 */
val Album.bigCoverUrl: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17332)
        if (result.isSupported) {
            return result.result as String
        }
        return urlCover.getFormatUri(CropSquare375Builder())
    }

/**
 * 专辑标题
 */
val Album.title: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17333)
        if (result.isSupported) {
            return result.result as String
        }
        return name
    }

/**
 * 发行时间，按 separator 分隔；未设置时为空串
 */
fun Album.releaseDate(separator: String = ""): String {
    // The separator goes into the argument array along with the receiver, so a supported proxy
    // result can depend on it.
    val result = PatchProxy.proxy(
        arrayOf<Any>(this, separator),
        null,
        patchRedirect,
        true,
        17331
    )
    if (result.isSupported) {
        return result.result as String
    }
    // Zero means the date is unset and yields an empty string rather than a formatted zero date.
    // Any other value passes through toMillis before formatDate is applied with the given
    // separator.
    return if (releaseDate == 0L)
        ""
    else
        ((releaseDate.toMillis()).formatDate(separator))
}

/**
 * 显示歌曲总数的小标题
 */
val Album.trackCount: String
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17335)
        if (result.isSupported) {
            return result.result as String
        }
        // The count is followed directly by the localized unit string, with no space, so 12 tracks
        // gives "12" and then the unit text.
        return countTracks.toString() + R.string.search_result_track_count_unit.getString4()
    }

/**
 * 版权信息
 */
val Album.copyright: String?
    get() {
        val result = PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 17336)
        if (result.isSupported) {
            return result.result as String?
        }
        // Joins pclines with one entry per line. A null list returns null, and an empty list
        // returns "".
        return pclines?.joinToString(separator = "\n")
    }
