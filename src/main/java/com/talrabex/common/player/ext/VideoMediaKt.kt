/*
 * Finds a video model's reference and maps its type value to a video or audio media type.
 */
package com.talrabex.common.player.ext

import com.talrabex.common.player.media_player.AVMediaType
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef

/**
 * Prefers the model's getter and falls back to its public field.
 */
fun VideoModel?.getVideoRef(): VideoRef? {
  return this?.getVideoRef() ?: this?.videoRef
}

fun VideoModel?.getMediaType(): AVMediaType? {
  var mediaType: AVMediaType? = null
  val videoRef = getVideoRef()
  if (videoRef != null) {
    // A missing reference, or a type value other than the video and audio constants, leaves the
    // result null.
    val vtype = videoRef.getValueInt(7)
    if (vtype == VideoRef.TYPE_VIDEO) {
      mediaType = AVMediaType.MEDIA_VIDEO
    } else if (vtype == VideoRef.TYPE_AUDIO) {
      mediaType = AVMediaType.MEDIA_AUDIO
    }
  }
  return mediaType
}
