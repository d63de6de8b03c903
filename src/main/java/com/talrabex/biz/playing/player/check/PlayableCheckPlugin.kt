package com.talrabex.biz.playing.player.check

import com.talrabex.biz.playing.player.check.api.CheckApiService
import com.talrabex.common.service.base.impl.BaseService

/**
 * The player's check plug-in as PlayerService binds it; CheckApiService declares nothing beyond
 * its lifecycle (downloaded tracks are re-checked by TrackDownloadChecker).
 */
class PlayableCheckPlugin : BaseService(), CheckApiService
