/*
 * Declares how lyric text and its layout settings become an AVLyricBitmapParam.
 */
package com.leon.editor.effect

interface LyricBitmapGenerator {
    fun generateBitmap(lyricsContent: String, charSize: Int, letterSpacing: Int, lineWidth: Int, lineHeight: Float, textAlign: Int, textIndent: Int, split: Int): AVLyricBitmapParam
}
