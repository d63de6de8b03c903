/*
 * Connects the comment stats view to its view model. Playable changes from the host page go to the
 * view model, and comment state from the view model is pushed into the view. Each bundle the view
 * model emits opens the comment page through the comment service. Button clicks must pass checks
 * before the view model is asked to open comments.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import android.view.View
import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

/**
 * 评论统计模块的Presenter
 * [hostFragment] 宿主Fragment
 */
internal class CommentStatsPresenter(hostFragment: BaseFragment, private val router: CommentNavigationProvider?) :
    FragmentDelegate<CommentStatsViewModel>(
            CommentStatsViewModel::class.java, hostFragment), PlayableListener {

    private var statsView: CommentStatsView? = null
    /**
     * Holds the last playable passed in; it is used to build the navigation when a bundle arrives.
     */
    private var currentPlayable: IPlayable? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initStatsView(parentView)
    }

    private fun initStatsView(view: View) {
        statsView = CommentStatsView(view)
        statsView?.setListener(object : TrackCommentListener {
            override fun onTrackCommentRequested(trackPlayable: TrackPlayable) {
                // Clicks are dropped for an invisible track, or while the privacy service reports
                // basic mode. A missing privacy service does not block the click.
                if (trackPlayable.invisible) return
                val privacyService = PrivacyServiceProvider.getPrivacyService()
                if (privacyService != null && privacyService.checkBasicMode()) return
                viewModel?.openComments(trackPlayable, hostFragment.eventContext)
            }
        })
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        currentPlayable = playable
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        currentPlayable = playable
        viewModel?.onPlayableBound(playable)
    }

    override fun onBindData() {
        super.onBindData()

        viewModel?.commentState?.observeNotNull(hostFragment) {
            statsView?.bind(it)
        }

        // The bundle is ignored when there is no router, when the router builds no navigation, or
        // when there is no comment service.
        viewModel?.bundleState?.observeNotNull(hostFragment) { bundle ->
            router?.createNavigation(currentPlayable)?.also { navigation ->
                CommentServiceLocator.getCommentService()?.openComment(navigation, bundle)
            }
        }
    }
}
