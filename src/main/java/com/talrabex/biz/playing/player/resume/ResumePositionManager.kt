package com.talrabex.biz.playing.player.resume

import com.talrabex.common.service.base.impl.BaseService

/**
 * The player's resume plug-in as PlayerService binds it; it declares nothing beyond its lifecycle.
 */
class ResumePositionManager : BaseService(), ResumeService
