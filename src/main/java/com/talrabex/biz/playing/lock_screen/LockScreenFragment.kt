/*
 * Shows the lock-screen player: time, date, title, author, a cover background, previous, next and
 * play-pause controls, and a collect toggle. onViewCreated binds the LockScreenViewModel, then
 * finds the views, then observes its LiveData. Data flows from the view model's LiveData into the
 * views, and clicks flow back as view-model calls. The collect toggle reports changes for
 * collectEntityId, which only updateCollectView sets; handleCollectChanged then checks that id
 * against the current track before acting. When the view model reports nonTrackState as true, the
 * hosting activity is finished.
 */
package com.talrabex.biz.playing.lock_screen

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.collect.CollectView
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.CustomMarqueeView
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.tea.Page

class LockScreenFragment : BaseFragment(Page("lock_screen")) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by bindViewModel. Every use goes through ?., so a call made while it is null does
     * nothing.
     */
    private var viewModel: LockScreenViewModel? = null

    private var authorStub: ViewStub? = null
    private var authorView: View? = null
    private var authorText: TextView? = null
    private var titleView: CustomMarqueeView? = null
    private var playPauseView: ImageView? = null
    private var prevView: ImageView? = null
    private var nextView: ImageView? = null
    private var collectView: CollectView? = null
    /** The track the collect view shows; its clicks are reported for this id. */
    private var collectEntityId = ""

    private var timeView: TextView? = null
    private var dateView: TextView? = null
    private var backgroundView: AsyncImageView? = null

    /**
     * Lets sendPageStatusEvent skip only its first call.
     */
    private var skipPageStatus = true

    override fun getContentLayoutId(): Int = R.layout.playing_fragment_lock_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the patch proxy reports the call as supported, the method returns without running its
        // own body; the same guard opens most methods here.
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 7570).isSupported) return
        super.onViewCreated(view, savedInstanceState)
        // bindViewModel runs first because the click listeners and observers reach the view model
        // through viewModel. initViews runs before observeViewModel so that the view fields are
        // set before any observer writes to them.
        bindViewModel()
        initViews(view)
        observeViewModel()
    }

    private fun bindViewModel() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7571).isSupported) return
        // ViewModelProviders.of(this) scopes the view model to this fragment, so later lookups
        // from the same fragment get the same instance.
        val vm = ViewModelProviders.of(this).get(LockScreenViewModel::class.java)
        vm.bind()
        viewModel = vm
    }

    private fun initViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7572).isSupported) return
        initTimeViews(view)
        initTitle(view)
        initAuthor(view)
        initBackground(view)
        initControls(view)
        initLater()
    }

    private fun initTimeViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7579).isSupported) return
        timeView = view.findViewById(R.id.playing_tv_time)
        dateView = view.findViewById(R.id.playing_tv_date)
    }

    private fun initBackground(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7573).isSupported) return
        backgroundView = view.findViewById(R.id.playing_aiv_background)
    }

    private fun initControls(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7568).isSupported) return
        // findViewById is followed by ?.apply, so a view missing from the layout leaves its field
        // null and gets no listener.
        prevView = view.findViewById<ImageView>(R.id.playing_iv_prev)?.apply {
            setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7549).isSupported) return@setOnClickListener
                viewModel?.skipPrevious()
            }
        }

        nextView = view.findViewById<ImageView>(R.id.playing_iv_next)?.apply {
            setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7550).isSupported) return@setOnClickListener
                viewModel?.skipNext()

            }
        }

        playPauseView = view.findViewById<ImageView>(R.id.playing_iv_play_or_pause)?.apply {
            setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7551).isSupported) return@setOnClickListener
                viewModel?.togglePlayPause()
            }
        }

        // 初次绑定，等待有数据之后再切换此View
        collectView = view.findViewById(R.id.playing_collect_view)
        collectView?.setAnimationEnabled(true)
        // collectEntityId is read when the change fires, not when the listener is set, so the
        // change is reported for whatever id the latest updateCollectView stored.
        collectView?.onCollectChangedListener = { collectState ->
            val entityId = collectEntityId
            if (!PatchProxy.proxy(arrayOf<Any?>(collectState, entityId), this, changeQuickRedirect, false, 7552).isSupported) {
                handleCollectChanged(collectState, entityId)
            }
        }
    }

    private fun handleCollectChanged(collectState: Boolean, entityId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(collectState, entityId), this, changeQuickRedirect, false, 7575).isSupported) return
        // Returns when there is no view model or the current playable is not a TrackPlayable, so
        // non-track content never changes collect state.
        val trackPlayable = viewModel?.currentPlayable as? TrackPlayable ?: return
        updateTrackCollect(trackPlayable.track, collectState, entityId)
    }

    private fun updateTrackCollect(
            track: Track,
            collectState: Boolean,
            entityId: String,
    ) {
        if (PatchProxy.proxy(arrayOf(track, collectState, entityId), this, changeQuickRedirect, false, 7574).isSupported) return
        // Drops a stale change. For example, the toggle is bound for track "a", then playback
        // moves to "b" before a new collect update arrives. A click then reports "a", the ids
        // differ, and nothing happens.
        if (track.id != entityId) return
        val state = track.getCollectState()
        // Returns when the stored state already equals the requested one, so a repeated event does
        // nothing.
        if (state.isCollected == collectState) return
        // Collecting calls playTrack and then onPause; uncollecting calls saveTrack and then
        // onResume.
        if (collectState) {
            viewModel?.playTrack(track)
            viewModel?.onPause()
        } else {
            // 取消收藏需要的额外操作
        viewModel?.saveTrack(track)
            viewModel?.onResume()
        }
    }

    private fun initAuthor(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7576).isSupported) return
        authorStub = view.findViewById<ViewStub>(R.id.playing_vs_playable_author)
        // A ViewStub can be inflated only once, and a second inflate throws IllegalStateException;
        // here it runs once per view creation. authorText is looked up after this, once the stub's
        // layout is in the hierarchy.
        authorView = authorStub?.inflate()

        authorText = view.findViewById(R.id.playing_tv_playable_author)
    }

    private fun initTitle(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7581).isSupported) return
        titleView = view.findViewById(R.id.playing_tv_playable_title)
        // The marquee starts before any title arrives; the titleText observer sets the text later.
        titleView?.start()
    }

    private fun observeViewModel() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7564).isSupported) return
        viewModel?.apply {
            // Each observer passes one non-null LiveData value to one view, with the fragment
            // itself as the lifecycle owner.
            timeText.observeNotNull(this@LockScreenFragment) { timeView?.text = it }
            dateText.observeNotNull(this@LockScreenFragment) { dateView?.text = it }
            titleText.observeNotNull(this@LockScreenFragment) { titleView?.setText(it) }
            subtitleText.observeNotNull(this@LockScreenFragment) { authorText?.text = it }
            coverUrl.observeNotNull(this@LockScreenFragment) { updateBackground(it) }
            playPauseIconRes.observeNotNull(this@LockScreenFragment) { playPauseView?.setImageResource(it) }
            prevIconRes.observeNotNull(this@LockScreenFragment) { prevView?.setImageResource(it) }
            nextIconRes.observeNotNull(this@LockScreenFragment) { nextView?.setImageResource(it) }
            // The pair is destructured. Inside the lambda, collectState is the Boolean, not the
            // view model's LiveData of the same name.
            collectState.observeNotNull(this@LockScreenFragment) { (trackId, collectState) ->
                updateCollectView(trackId, collectState)
            }
            nonTrackState.observeNotNull(this@LockScreenFragment) { nonTrack ->
                if (nonTrack) {
                    // If the fragment has no activity at this point, nothing is finished.
                    activity?.finish()
                }
            }

        }
    }

    private fun updateCollectView(trackId: String, collectState: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(trackId, collectState), this, changeQuickRedirect, false, 7580).isSupported) return
        // When logged out, INVISIBLE hides the toggle but keeps its layout space, and
        // collectEntityId keeps its previous value.
        if (!AccountManager.isLoggedIn()) {
            collectView?.visibility = View.INVISIBLE
        } else {
            collectView?.visibility = View.VISIBLE
            // Alpha and enabled state are reset to fully shown and clickable on every logged-in
            // update.
            collectView?.alpha = 1f
            collectView?.isEnabled = true
            // The id is stored before bind, so any change that follows reports this track.
            collectEntityId = trackId
            collectView?.bind(CollectViewData(collectState, null))
        }
    }

    private fun updateBackground(coverUrl: String?) {
        if (PatchProxy.proxy(arrayOf(coverUrl), this, changeQuickRedirect, false, 7563).isSupported) return
        backgroundView?.setImageURI(coverUrl)
    }

    override fun sendPageStatusEvent() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7569).isSupported) return
        // 首次调用时跳过，不发送
        if (skipPageStatus) {
            skipPageStatus = false
        } else {
            super.sendPageStatusEvent()
        }

    }

    private fun initLater() {

    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7582).isSupported) return
        super.onDestroyView()
    }

}
