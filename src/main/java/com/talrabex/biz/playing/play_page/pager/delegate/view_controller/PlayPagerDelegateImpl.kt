/*
 * Builds the play page's vertical pager and attaches one controller to it for each concern:
 * changing tracks, damping, interception, touch blocking and settling. The constructor finds the
 * pager in the parent view, attaches an adapter, then passes the same pager and host to each
 * controller. Calls on the delegate are passed on to the matching controller. The damping helper
 * and the touch blocker ask this class, through lambdas, whether an automatic change is underway.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller

import android.view.View
import androidx.fragment.app.FragmentManager
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.ChangePlayable
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.ChangePlayableController
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.DampingEffectHelper
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.DampingEffectTarget
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.host.PagerHost
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.TouchInterceptor as InterceptorController
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.InterceptorTarget
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change.PageSettleController
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change.SettleListener
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.touch.TouchInterceptor
import com.talrabex.biz.playing.play_page.pager.view.PlayablePagerAdapter
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Playable ViewPager代理实现
 */
class PlayPagerDelegateImpl(parentView: View,
                                     private val host: PagerHost,
                                     private val fragmentManager: FragmentManager,
                                     private val playableViewHost: PlayableViewHost) : PlayPagerDelegate {

    private var viewPager: VerticalViewPager? = null

    private var pageAdapter: PlayablePagerAdapter? = null

    private var touchInterceptor: TouchInterceptor? = null

    // 阻尼效果
    private var dampingEffect: DampingEffectTarget? = null

    // 拦截
    private var interceptor: InterceptorTarget? = null

    // 切歌
    private var changePlayable: ChangePlayable? = null

    // 队列变化
    private var queueChange: SettleListener? = null

    /**
     * The pager must be set up first: each later controller captures viewPager when it is built,
     * so moving initViewPager down would give them null. The lambdas read changePlayable only when
     * they are called, and until it exists canChangePlayable answers false.
     */
    init {
        initViewPager(parentView)
        initChangePlayable()
        initDampingEffect()
        initInterceptor()
        initTouchInterceptor(parentView)
        initQueueChange()
    }

    private fun initViewPager(view: View) {
        // If the id is not found under parentView, viewPager stays null and every pager call in
        // this class does nothing, because each one uses a safe call.
        viewPager = view.findViewById(PlayingResources.id.playing_vertical_view_pager)
        pageAdapter = PlayablePagerAdapter(fragmentManager, playableViewHost)
        viewPager?.adapter = pageAdapter
    }

    private fun initChangePlayable() {
        changePlayable = ChangePlayableController(viewPager, host)
    }

    private fun initDampingEffect() {
        dampingEffect = DampingEffectHelper(viewPager, {
            canChangePlayable()
        }, host)
    }

    private fun initInterceptor() {
        interceptor = InterceptorController(viewPager, host)
    }

    private fun initTouchInterceptor(view: View) {
        touchInterceptor = TouchInterceptor(view, {
            canChangePlayable()
        })
    }

    private fun initQueueChange() {
        queueChange = PageSettleController(viewPager, host)
    }

    override fun updatePlayables(playableList: List<IPlayable>) {
        // Replaces the adapter's data, then jumps without animation to page 1. Page 1 is the
        // playing page that ChangePlayableController measures settles against: settling below it
        // and settling above it lead to different host calls.
        pageAdapter?.setPlayableList(playableList)
        // 每次更新都重置到正中间
        viewPager?.setCurrentItem(1, false)
    }

    override fun prepareChange() {
        changePlayable?.prepareChange()
    }

    /**
     * 是否正在因播放完成而自动切换
     */
    override fun canChangePlayable(): Boolean {
        // Returns false when no controller is set, so callers treat that case as no automatic
        // change.
        return changePlayable?.canChangePlayable() ?: false
    }

    override fun onSettle() {
        queueChange?.onSettle()
    }
}
