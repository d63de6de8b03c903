/*
 * Helpers that turn a track's player background UrlInfo into a formatted URL by handing it a
 * CoverImageUrlBuilder. The file also holds the size placeholder substitution that the builder
 * uses.
 */
package com.talrabex.biz.playing.play_page.track.cover

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.image.ImageCodecType

/**
 * 用CoverImageUrlBuilder生成格式化后的URL
 */
private fun UrlInfo.buildFormattedUrl(isCover: Boolean = false,
                                      codecType: ImageCodecType = ImageCodecType.getDefaultType())
        : String = this.getFormatUri(
        CoverImageUrlBuilder(
                isCover,
                codecType
        ))

/**
 * 填充URL模版中的尺寸占位符
 * 例：${width}和${height}，要用户指定width和height
 */
fun formatUrlSize(uri: String, w: Int, h: Int)
        : String = uri.replaceSizePlaceholders(w, h)


private fun String.replaceSizePlaceholders(w: Int, h: Int): String {
    var uri = this
    // The escaped dollar stops Kotlin from interpolating, so the literal placeholder text is
    // matched. Every occurrence is replaced, and a string without placeholders comes back
    // unchanged.
    uri = uri.replace("\${width}", w.toString())
    uri = uri.replace("\${height}", h.toString())
    return uri
}


/**
 * 获取全屏大小的沉浸模式背景图url
 */
fun Track.getFullScreenImageUrl(): String {
    // Passes isCover true with the default codec type.
    return album.urlPlayerBg.buildFormattedUrl(true)
}

/**
 * The URL helpers above under the name their callers use.
 */
object CoverImageUrls {
    fun getFullScreenImageUrl(track: Track): String = track.getFullScreenImageUrl()
}
