/*
 * Returns the string that the video info holds under key 18, or null.
 */
package com.talrabex.common.player.ext

import com.ss.ttvideoengine.model.VideoInfo

fun VideoInfo.getAudioQuality(): String? = this.getValueStr(18)
