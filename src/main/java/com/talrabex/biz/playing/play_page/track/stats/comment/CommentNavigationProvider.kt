/*
 * Contract for building a Navigator from a possibly null playable; implementations may return
 * null.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.player.queue.api.IPlayable

interface CommentNavigationProvider {

    /**
     * 获取当前歌曲的评论页
     */
    fun createNavigation(trackPlayable: IPlayable?): Navigator?
}
