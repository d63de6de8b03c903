/*
 * Event payload for the guide dialog; VipGuideViewModel always sets isPrevPlaying to null.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.common.player.queue.api.IPlayable

class PlayableChange(val playable: IPlayable, val isPrevPlaying: Boolean?)
