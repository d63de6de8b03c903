package com.talrabex.biz.playing.play_page.pager.delegate.view_controller

import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.ChangePlayable
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.DampingEffectTarget
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.InterceptorTarget
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change.SettleListener
import com.talrabex.biz.playing.play_page.view.PlayableView
import com.talrabex.common.player.queue.api.IPlayable

/**
 * 播放页中ViewPager逻辑
 */
interface PlayPagerDelegate :
    ChangePlayable, // 切歌
    DampingEffectTarget, // 阻尼效果
    InterceptorTarget, // 拦截
    SettleListener, // 队列变化
    PlayableView {

    /**
     * 更新Playable VP
     */
    fun updatePlayables(playableList: List<IPlayable>)
}
