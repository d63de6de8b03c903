package com.talrabex.biz.playing.play_page.view

import com.talrabex.biz.playing.play_page.track.TrackComponents

/**
 * 可播放项页面的宿主
 */
interface PlayableViewHost :
    TrackComponents
