/*
 * Connects the artist search-result list to its view model and view controller. onViewCreated
 * builds an ArtistListViewController and binds it to one ArtistListView callback object. State
 * clicks, refresh and load-more events go to the view model, artist clicks open the artist page,
 * and impressions go to the injected tracker. observeLiveData renders each non-null viewData value
 * through the controller. The controller is null until onViewCreated has run, so render calls
 * before then do nothing. Every method first lets PatchProxy handle the call.
 */
package com.talrabex.biz.search.result.artist.list

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.artist.list.view_controller.ArtistListViewController
import com.talrabex.biz.search.result.artist.list.view_controller.ArtistListView as IArtistListViewController
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.impression.EventImpressionListener
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * impressionTracker may be null, in which case impression callbacks report nothing.
 */
class ArtistListPresenter(
    hostFragment: BaseFragment,
    private val impressionTracker: EventImpressionListener<ResultEventContext>?
) : SearchResultVmFragment<ArtistListViewModel>(hostFragment, ArtistListViewModel::class.java) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned in initViewController and null until the view has been created.
     */
    private var viewController: IArtistListViewController? = null

    override fun onViewCreated(parentView: View) {
        if (PatchProxy.proxy(arrayOf(parentView), this, changeQuickRedirect, false, 13765).isSupported) {
            return
        }

        // Base handling runs before the controller is bound to the same parent view.
        super.onViewCreated(parentView)

        initViewController(parentView)
    }

    /**
     * 创建歌手列表 viewController，并绑定交互回调
     */
    private fun initViewController(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 13763).isSupported) {
            return
        }

        // Because the binding happens inside apply, the field is assigned only after bind returns.
        viewController = ArtistListViewController().apply {
            bind(view,
                object : ArtistListView {
                    // 点击 LoadState 的交互
                    override fun onStateViewClick(state: LoadState) {
                        // Inside the callback object, PatchProxy receives the callback object as
                        // its receiver, but the redirect field is still the presenter's companion
                        // field.
                        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 13759).isSupported) {
                            return
                        }

                        // When viewModel is null, the click is dropped; the two callbacks below
                        // handle a null viewModel the same way.
                        viewModel?.onStateViewClick(state)
                    }

                    // 加载更多
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        if (PatchProxy.proxy(arrayOf(refreshLayout), this, changeQuickRedirect, false, 13758).isSupported) {
                            return
                        }
                        viewModel?.onLoadMore(refreshLayout)
                    }

                    // 刷新歌手列表
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        if (PatchProxy.proxy(arrayOf(refreshLayout), this, changeQuickRedirect, false, 13760).isSupported) {
                            return
                        }
                        viewModel?.onRefresh(refreshLayout)
                    }

                    // 点击歌手
                    override fun onArtistClick(artist: Artist) {
                        if (PatchProxy.proxy(arrayOf(artist), this, changeQuickRedirect, false, 13757).isSupported) {
                            return
                        }
                        // The callback only forwards the artist; navigation and logging happen in
                        // the presenter.
                        navigateToArtist(artist)
                    }

                    // 处理曝光事件
                    override fun handleImpression(impressionView: ImpressionView, eventContext: ResultEventContext) {
                        if (PatchProxy.proxy(arrayOf(impressionView, eventContext), this, changeQuickRedirect, false, 13756).isSupported) {
                            return
                        }
                        // The tracker takes the event context first and then the view, the reverse
                        // of the callback's argument order.
                        impressionTracker?.trackImpression(eventContext, impressionView)
                    }
                })
        }
    }

    override fun observeLiveData() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13762).isSupported) {
            return
        }
        // Base observers are registered before the artist-list observer.
        super.observeLiveData()

        // 监听 viewModel 的数据（歌手搜索结果）
        viewModel?.viewData?.observeNotNull(hostFragment) {
            viewController?.render(it)
        }
    }

    /**
     * 跳转到歌手详情页
     */
    private fun navigateToArtist(artist: Artist) {
        if (PatchProxy.proxy(arrayOf(artist), this, changeQuickRedirect, false, 13766).isSupported) {
            return
        }
        val context = artist.context
        // Without a navigator for the artist's context, the method returns before it opens the
        // page or logs the click.
        val navigator = hostFragment.getNavigator(context) ?: return
        // If no explore service is available, the page is not opened, but the click is still
        // logged when the context is non-null.
        ExploreServiceHolder.getExploreService()?.openArtistPage(
            navigator = navigator,
            artist = artist
        )
        // A new SearchResultClickEvent is logged through the context's logger; a null context or
        // logger skips logging.
        context
            ?.getLogger()
            ?.log(SearchResultClickEvent())
    }
}
