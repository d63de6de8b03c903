/*
 * Bundles the text sizes, typefaces, alpha levels and container layout values that the
 * short-lyrics views read. A single shared default is built in the companion. That default mixes
 * fixed dimension resources with values scaled from the usable screen height. LyricsViewController
 * reads the container fields for its layout, and sentence items carry a theme for drawing.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.theme

import android.graphics.Typeface
import android.view.Gravity
import com.talrabex.biz.playing.R
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px

/**
 * 短歌词的显示属性
 */
class LyricsTheme
/**
 * smallTextSizePx is private, so outside code reads it only as smallTextRatio. For example, a
 * small size of 30px with a big size of 40px gives a ratio of 0.75.
 */
constructor(
    val gravity: Int,
    /** 非当前行字体大小（px） */
    private val smallTextSizePx: Float,
    /** 当前行字体大小（px） */
    val bigTextSizePx: Float,
    val transTextSizePx: Float,
    val typeface: Typeface?,
    val transTypeface: Typeface?,
    /** 每一行歌词的内部区域上下边距（px，包括正文、翻译） */
    val lyricPaddingTopPx: Int,
    val lyricPaddingBottomPx: Int,
    val playingLyricViewAlpha: Float,
    val nextPlayingLyricViewAlpha: Float,
    /** 部分显示的歌词内容到上边缘的距离。*/
    val lyricsContainerPaddingTopPx: Int,
    /** 歌词容器高度 */
    val lyricsContainerHeightPx: Int,
    /** 歌词容器的上边距 */
    val lyricsContainerMarginTopPx: Int,
    val lyricsContainerMarginStartPx: Int,
    val lyricsContainerMarginEndPx: Int,
    val fadingEdgeWidthPx: Float,
    val fadingPosition: Int,
) {

    /** 缩放比例 */
    val smallTextRatio: Float
        get() = smallTextSizePx / bigTextSizePx

    // These values are computed once when the companion initializes, and every getDefaultTheme
    // call then returns the same DEFAULT instance. Usable height is the screen height minus the
    // status and navigation bars. For example, 2000px usable gives a container height of 460px
    // (23%). The top margin subtracts the container's top padding from containerTopOffset. Margin
    // plus padding therefore add back up to containerTopOffset, so the lyric content itself starts
    // at that offset.
    companion object {

        /** 屏幕可用高度，去掉了状态栏和导航栏的高度 */
        private val screenUsableHeight: Int =
            ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight() - ScreenUtil.getNavigationBarHeight()

        /**
         * 歌词容器的高度，为屏幕可用高度的 23%
         */
        private val paddingTopHeight: Double =
            screenUsableHeight * 0.23
        /**
         * 歌词容器到顶部的距离，
         * 需要由当前屏幕高度动态计算
         */
        private val containerTopOffset: Double =
            screenUsableHeight * 0.11764705882352941 + ScreenUtil.getStatusBarHeight() - 12.dip2px()
        /**
         * 默认的歌词显示属性
         */
        private val DEFAULT: LyricsTheme = LyricsTheme(
            gravity = Gravity.START or Gravity.TOP, // 在歌词区域内靠上、靠起始边对齐
            dimensionPixelSize(R.dimen.playing_short_lyric_default_text_size)
                .toFloat(), // 默认文字大小，非缩放状态
            dimensionPixelSize(R.dimen.playing_short_lyric_scaled_text_size)
                .toFloat(), // 缩放状态歌词文字大小
            dimensionPixelSize(R.dimen.playing_short_lyric_trans_scaled_text_size)
                .toFloat(), // 翻译文字大小
            null, // 此刻不做更改，沿用系统默认
            null, // 此刻不做更改，沿用系统默认
            dimensionPixelSize(R.dimen.playing_short_lyric_padding_top_and_bottom), // 歌词区域的上边距
            dimensionPixelSize(R.dimen.playing_short_lyric_padding_top_and_bottom), // 歌词区域的下边距
            1F, // 正在播放的歌词的透明度
            0.4F, // 将要播放的歌词的透明度
            dimensionPixelSize(R.dimen.playing_short_lyric_container_padding_top), // 歌词容器的上内边距
            paddingTopHeight.toInt(), // 歌词容器的高度
            containerTopOffset.toInt() - dimensionPixelSize(R.dimen.playing_short_lyric_container_padding_top), // 歌词容器的外部上边距，注意，这里是减去了歌词容器的内部边距之后的
            dimensionPixelSize(R.dimen.playing_short_lyrics_margin_start_and_end), // 歌词容器的左边距
            dimensionPixelSize(R.dimen.playing_short_lyrics_margin_start_and_end), // 歌词容器的右边距
            dimensionPixelSize(R.dimen.playing_short_lyric_fading_edge_width).toFloat(), // 渐变遮盖的边宽
            3 // 渐变的位置
        )

        /**
         * 获取歌词的默认显示属性
         */
        fun getDefaultTheme(): LyricsTheme = DEFAULT

    }
}
