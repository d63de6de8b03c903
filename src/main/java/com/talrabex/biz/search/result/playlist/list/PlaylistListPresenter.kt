/*
 * Connects the playlist search view model to the list on screen. Once the view exists,
 * onViewCreated builds a view controller and binds it to the parent view with a callback object.
 * That object sends state-view, refresh and load-more events to the view model, opens the detail
 * screen on playlist clicks and passes impressions to the optional event reporter. observeState
 * then forwards every non-null view-data change from the view model to that controller. Each
 * method and callback returns early when the hotfix patch proxy reports the call as handled.
 */
package com.talrabex.biz.search.result.playlist.list

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.biz.search.result.playlist.list.view_controller.PlaylistDataView
import com.talrabex.biz.search.result.playlist.list.view_controller.PlaylistListView
import com.talrabex.biz.search.result.playlist.list.view_controller.PlaylistListPresenter as PlaylistListViewController
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.tea.impression.EventImpressionListener
import com.scwang.smartrefresh.layout.a.j

/**
 * Either collaborator may be missing. When eventReporter is null, impressions are dropped.
 * viewModel comes from the base class and is read null-safely throughout.
 */
class PlaylistListPresenter(
    hostFragment: BaseFragment,
    private val eventReporter: EventImpressionListener<ResultEventContext>?
) : SearchResultVmFragment<PlaylistListViewModel>(hostFragment, PlaylistListViewModel::class.java) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This stays null until initViewController runs, so any data change observed before then is
     * skipped by the safe call in observeState.
     */
    private var viewController: PlaylistDataView? = null

    override fun onViewCreated(parentView: View) {
        if (PatchProxy.proxy(
                arrayOf(parentView),
                this,
                changeQuickRedirect,
                false,
                13883
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(parentView)
        initViewController(parentView)
    }

    private fun initViewController(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                13881
            ).isSupported
        ) {
            return
        }
        // The controller type is imported under an alias because its own class name clashes with
        // this presenter's.
        val controller = PlaylistListViewController()
        // Inside these callbacks, this refers to the anonymous listener, so the patch proxy
        // receives the listener rather than the presenter. viewModel and openPlaylist still
        // resolve to the enclosing presenter.
        controller.bind(view, object : PlaylistListView {
            override fun onStateViewClick(state: LoadState) {
                if (PatchProxy.proxy(
                        arrayOf(state),
                        this,
                        changeQuickRedirect,
                        false,
                        13875
                    ).isSupported
                ) {
                    return
                }
                viewModel?.onStateViewClick(state)
            }

            override fun onRefresh(refreshLayout: j) {
                if (PatchProxy.proxy(
                        arrayOf(refreshLayout),
                        this,
                        changeQuickRedirect,
                        false,
                        13873
                    ).isSupported
                ) {
                    return
                }
                // The layout instance is handed to the view model unchanged, so the view model
                // acts on the same object that raised the event.
                viewModel?.onRefresh(
                    refreshLayout
                )
            }

            override fun onLoadMore(refreshLayout: j) {
                if (PatchProxy.proxy(
                        arrayOf(refreshLayout),
                        this,
                        changeQuickRedirect,
                        false,
                        13876
                    ).isSupported
                ) {
                    return
                }
                // Load-more mirrors refresh: it takes the same layout argument but calls a
                // different view model entry point.
                viewModel?.onLoadMore(
                    refreshLayout
                )
            }

            override fun onPlaylistClick(playlist: Playlist) {
                if (PatchProxy.proxy(
                        arrayOf(playlist),
                        this,
                        changeQuickRedirect,
                        false,
                        13874
                    ).isSupported
                ) {
                    return
                }
                openPlaylist(playlist)
            }

            override fun handleImpression(
                impressionView: ImpressionView,
                context: ResultEventContext
            ) {
                if (PatchProxy.proxy(
                        arrayOf(impressionView, context),
                        this,
                        changeQuickRedirect,
                        false,
                        13872
                    ).isSupported
                ) {
                    return
                }
                // Impressions are recorded only when an event reporter was given. The result
                // context is passed first and the view second, which is the reverse of this
                // callback's parameter order.
                eventReporter
                    ?.trackImpression(
                        context,
                        impressionView
                    )
            }
        })
        // The controller is stored only after binding, so the changes pushed by observeState reach
        // a controller that already has its view.
        viewController = controller
    }

    override fun observeState() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                13878
            ).isSupported
        ) {
            return
        }
        super.observeState()
        // The data is observed with the host fragment as owner. Each change is pushed straight to
        // the view controller.
        viewModel?.viewData?.observeNotNull(hostFragment) {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    13877
                ).isSupported
            ) {
                return@observeNotNull
            }
            viewController?.onDataChanged(it)
        }
    }

    /**
     * The detail screen opens only when a navigator can be obtained for the host fragment and the
     * playlist's context. Without a navigator the click does nothing, not even logging.
     */
    private fun openPlaylist(playlist: Playlist) {
        if (PatchProxy.proxy(
                arrayOf(playlist),
                this,
                changeQuickRedirect,
                false,
                13880
            ).isSupported
        ) {
            return
        }
        // The context is read once and shared by navigation and the click log. If it is null but a
        // navigator is still returned, the detail screen can open without any click event being
        // logged.
        val context = playlist.context
        getNavigator(
            hostFragment,
            context
        )?.let {
            // If the explore service or its playlist operations are missing, nothing opens, yet
            // the click event below is still logged.
            ExploreServiceHolder.getExploreService()?.getPlaylistOperations()?.showPlaylistDetail(it, playlist.id)
            context?.getLogger()?.log(SearchResultClickEvent())
        }
    }
}
