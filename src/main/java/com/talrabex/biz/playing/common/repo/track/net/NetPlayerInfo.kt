/*
 * Carries a track's playback source from the track response and turns it into a VideoPlayInfo.
 * toPlayerInfo copies the id, URL info and model string, then keeps the server's expireAt only
 * when that model resolves. Otherwise, unless isBoe is set, it logs and reports the failure. It
 * then blanks the model string and sets the expiry to five minutes past server time, divided by
 * 1000.
 */
package com.talrabex.biz.playing.common.repo.track.net

import com.bytedance.services.apm.api.ApmReporter
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class NetPlayerInfo : BaseInfo {
  var mediaId: String = ""

  var urlPlayerInfo: String = ""

  @SerializedName("video_model")
  var videoModelString: String = ""

  /**
   * 对应的播放url过期时间
   */
  var expireAt: Long = 0

  override fun toString(): String {
    return "NetPlayerInfo(vid='$mediaId', urlPlayerInfo='$urlPlayerInfo')"
  }

  fun toPlayerInfo(): VideoPlayInfo {
    return VideoPlayInfo().also { playInfo ->
      playInfo.mediaId = mediaId
      playInfo.urlPlayerInfo = urlPlayerInfo
      playInfo.videoModelString = videoModelString
      // getVideoModel is read from the new copy, so this tests the string that was just assigned.
      playInfo.expireAt = if (playInfo.getVideoModel() != null) {
        expireAt
      } else {
        if (!EnvironmentConfig.instance.isBoe) {
          val exception = IllegalStateException("video model is null")
          if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
              LazyLogger.initialize()
            }
            ALog.e(LazyLogger.formatTag("tag_music_play"), "mediaId: $mediaId", exception)
          }
          ApmReporter.report(exception)
        }
        playInfo.videoModelString = ""
        // Example: a serverTime of 1,000,000 plus 300,000 gives 1,300,000, which divided by 1000
        // is an expiry of 1,300.
        val urlExpired = 5 * 1000 * 60 // 五分钟
        (ServerTimeSynchronizer.serverTime.plus(urlExpired)) / 1000
      }
    }
  }
}
