/*
 * Mutable per-playback state that performance events report: play status, cache type, bitrates,
 * quality, codec details, source page, session and queue identity. Every field starts null and is
 * filled in elsewhere. AVPerformanceContextHolder reaches it through an extension lookup, and the
 * logger extension wraps it.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page

class AVPerformanceEventContext : EventContext() {

  /**
   * 播放开始还是播放暂停
   */
  var playerInfoStatus: PlayerInfoStatus? = null

  var cacheType: AVCacheType? = null

  var playBitrate: Int? = null

  /**
   * 音质
   */
  var playQuality: Quality? = null

  var vid: String? = null

  /**
   * modelApi下发的码率
   */
  var videoModelBitrate: Int? = null

  /**
   * 当前来自什么页面
   */
  var fromPage: Page? = null

  /**
   * Int rather than Boolean, like the flag fields on events.
   */
  var isVidDegradePlay: Int? = null


  var codecFormat: String? = null

  var codecProfile: Int? = null


  var audioDuration: Int? = null

  /**
   * 点击播放时候的流水号
   */

  var playSessionId: String? = null

  /**
   * 点击播放时候的 userSelectQuality
   */
  var userSelectedQuality: AudioQuality? = null

  var queueType: String? = null

  var queueId: String? = null
}
