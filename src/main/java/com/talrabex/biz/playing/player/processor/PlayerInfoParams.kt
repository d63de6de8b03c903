/*
 * Wraps a track's player info, its status, a quality and a player mode as extras for the media
 * engine. getExtras builds a new map on each call and lets putCommonDataSourceForEngine fill it
 * from these four values.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.datasource.putCommonDataSourceForEngine
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.quality.Quality
import java.util.HashMap

class PlayerInfoParams(
    private val mPlayerInfo: VideoPlayInfo, // 永远不为null
    private val mPlayerInfoStatus: PlayerInfoStatus,
    private val mPlayQuality: Quality,
    private val playerMode: Int
) : ExtrasProvider {
  override fun getExtras(): Map<String, Any> {
      val dataSource = HashMap<String, Any>()
      dataSource.putCommonDataSourceForEngine(mPlayerInfo, mPlayerInfoStatus, mPlayQuality, playerMode)
      return dataSource
    }
}
