package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.host

import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.listener.PlayableChangeListener
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.callback.SkipChecker
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.host.SkipInterceptor
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change.SettleHost

/**
 * ViewPager各控制器的宿主
 */
interface PagerHost :
    PlayableChangeListener,
    SkipChecker,
    SkipInterceptor,
    SettleHost
