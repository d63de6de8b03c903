/*
 * Holds the uploader label that the view model builds, already including its prefix.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.uploader

class UploaderInfo(
    val uploaderName: String
)
