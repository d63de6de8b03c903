/*
 * Pairs player info with the status of the cache it came from.
 */
package com.talrabex.biz.playing.common.repo.player

import com.talrabex.common.arch.db.entity.VideoPlayInfo

class PlayerInfoResult(val playerInfo: VideoPlayInfo?, val status: PlayerInfoStatus)
