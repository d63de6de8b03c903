/*
 * Collects a local media file and its playback settings into a string-keyed map for ExtrasProvider
 * readers. The constructor fixes every value, so getExtras builds an equal map on each call.
 */
package com.talrabex.common.player.media_player.impl

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.quality.Quality
import java.io.File
import java.util.HashMap

class LocalPlaybackInfo(private val mLocalFile: File,
  private val mDecryptKey: String?,
  private val mUserSelectedQuality: String?,
  private val mPlayQuality: Quality?,
  private val mPlayerInfoStatus: String,
  private val mMediaType: AVMediaType?,
  private val mPlayStartTime: Int) : ExtrasProvider {
  override fun getExtras(): Map<String, Any> {
    val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18360)
    if (result.isSupported) {
      return result.result as Map<String, Any>
    }
    val map = HashMap<String, Any?>()
    // A null or empty key leaves "decrypt_key" out of the map entirely, rather than storing null
    // or "".
    if (mDecryptKey.isNullOrEmpty().not()) {
      map["decrypt_key"] = mDecryptKey
    }
    map["local_file"] = mLocalFile.absolutePath
    // These entries are added even when their value is null, so readers must handle null despite
    // the Map<String, Any> return type.
    map["user_selected_quality"] = mUserSelectedQuality
    map["play_quality"] = mPlayQuality
    map["player_info_status"] = mPlayerInfoStatus
    map["media_type"] = mMediaType
    map["init_start_time_ms"] = mPlayStartTime
    @Suppress("UNCHECKED_CAST")
    return map as Map<String, Any>
  }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}
