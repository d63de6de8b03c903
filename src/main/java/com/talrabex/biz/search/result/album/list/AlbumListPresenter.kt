/*
 * Shows album search results inside a host fragment. After view creation it binds an
 * AlbumListViewController whose callbacks send retry, refresh and load-more to the
 * AlbumListController view model and open an album's playlist page on click. They also pass
 * impressions to the optional tracker. On the first resume where the view model's viewData exists,
 * it starts observing that data, scoped to the host fragment, and renders each non-null state.
 */
package com.talrabex.biz.search.result.album.list

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.album.list.view_controller.AlbumListListener
import com.talrabex.biz.search.result.album.list.view_controller.AlbumListView
import com.talrabex.biz.search.result.album.list.view_controller.AlbumListViewController
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.impression.EventImpressionListener
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.a.j

class AlbumListPresenter(
    hostFragment: BaseFragment,
    private val impressionTracker: EventImpressionListener<ResultEventContext>?
) : SearchResultVmFragment<AlbumListController>(hostFragment, AlbumListController::class.java) {

    private var viewController: AlbumListView? = null

    /**
     * Makes sure the data observer is attached only once. It stays false until both viewModel and
     * viewData are non-null, so a later resume tries again.
     */
    private var isObservingData = false

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initViewController(parentView)
    }

    private fun initViewController(view: View) {
        viewController = AlbumListViewController().apply {
            bind(view, object : AlbumListListener {
                override fun onStateViewClick(state: LoadState) {
                    // This and the refresh and load-more callbacks are dropped silently while
                    // viewModel is null.
                    viewModel?.onStateViewClick(state)
                }

                override fun onRefresh(refreshLayout: j) {
                    viewModel?.onRefresh(refreshLayout)
                }

                override fun onLoadMore(refreshLayout: j) {
                    viewModel?.onLoadMore(refreshLayout)
                }

                override fun onAlbumClick(album: Album) {
                    openAlbum(album)
                }

                override fun handleImpression(impressionView: ImpressionView, eventContext: ResultEventContext) {
                    // Impressions are not tracked when no tracker was supplied.
                    impressionTracker?.trackImpression(eventContext, impressionView)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (isObservingData) return
        viewModel?.viewData?.let { data ->
            isObservingData = true
            observeNotNull(data, hostFragment) {
                viewController?.render(it)
            }
        }
    }

    private fun openAlbum(album: Album) {
        val context = album.context
        // Opening the playlist page and logging the click are both skipped when no navigator is
        // found for this fragment and the album's context.
        getNavigator(hostFragment as Fragment, context)?.also { navigator ->
            ExploreServiceHolder.getExploreService()?.openPlaylistPage(navigator, album.id)
            // The click is logged only when the album carries a context.
            context?.let { it.getLogger() }?.log(SearchResultClickEvent())
        }
    }

}
