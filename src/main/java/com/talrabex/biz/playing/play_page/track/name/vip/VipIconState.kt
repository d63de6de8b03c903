/*
 * Holds whether the VIP icon next to the track name should be visible.
 */
package com.talrabex.biz.playing.play_page.track.name.vip

class VipIconState(
    val show: Boolean
)
