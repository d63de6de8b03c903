/*
 * Formats a video info as one log line with its quality value and main URL.
 */
package com.talrabex.common.player.ext

import com.ss.ttvideoengine.model.VideoInfo

object QualityInfoFormatter : (VideoInfo) -> String {

  override fun invoke(info: VideoInfo): String {
    return "quality:${info.getAudioQuality()}, mainUrl:${info.mMainUrl}"
  }
}
