/*
 * Holds the guide state: whether to show the banner and its text.
 */
package com.talrabex.biz.playing.play_page.track.guide

class VipGuideState constructor(
    val isShow: Boolean,
    val text: String
)
