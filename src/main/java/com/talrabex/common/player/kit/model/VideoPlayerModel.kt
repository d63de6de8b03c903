package com.talrabex.common.player.kit.model

import com.ss.ttvideoengine.model.VideoModel

/**
 * Video playerModel.
 */
class VideoPlayerModel(private val videoModel: VideoModel?) : PlayerModel {

}
