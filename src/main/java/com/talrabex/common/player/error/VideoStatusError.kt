/*
 * A player error fixed to the VIDEO_STATUS kind.
 */
package com.talrabex.common.player.error

class VideoStatusError(code: Int, msg: String?) : BasePlayerError(code, PlayerErrorType.VIDEO_STATUS, msg)
