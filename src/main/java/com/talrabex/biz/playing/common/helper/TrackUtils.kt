/*
 * Reads the current Track from a PlayerController; a missing playable, or one that is not a
 * TrackPlayable, yields null.
 */
package com.talrabex.biz.playing.common.helper

import com.talrabex.common.player.queue.api.currentPlayable
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.PlayerController

/**
 * 获取当前播放的 Track
 */
fun PlayerController.getCurrentTrack(): Track? {
    return (currentPlayable as? TrackPlayable)?.track
}
