/*
 * Keeps a paged track list for one screen. Subclasses supply requestTrackList; fetchTrackList and
 * loadMore subscribe to it, tag each track with getTrackEventContext, keep the tracks and push
 * them into queueAdapter. LiveData fields expose load state, paging flags and the list's own data.
 * e2vPresenter pairs queueHelper with queueAdapter, and its listener publishes converted items to
 * trackHolders. loadTrackList must run first because it sets the id and listener and registers the
 * account and download listeners, which onCleared removes again.
 */
package com.talrabex.biz.explore.common

import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.common.state.LoadStateMapper
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.tea.withFromDataContextList
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable

/**
 * 歌曲列表相关通用 ViewModel
 */
abstract class TrackListViewModel<TrackListType> constructor(
    val isHideSubtitleAlbumName: Boolean
) : BaseViewModel() {

    // 歌曲列表相关 arg
    var eventContext: EventContext? = null
        private set
    /**
     * Empty until loadTrackList sets it, and every request uses it.
     */
    private var trackListId: String = ""
    /**
     * Holds the cursor from the latest response and is null until a response supplies one;
     * loadMore passes it so the next page continues from there.
     */
    private var trackListParam: String? = null
    /**
     * Only fetchTrackList rebuilds this, from its own response, so refreshDownloadedState
     * reapplies that entity rather than tracks appended by loadMore.
     */
    private var pageData: TrackListEntity? = null

    /**
     * 歌曲列表相关 LiveData
     */
    val loadState = MainThreadLiveData<LoadState>()
    val trackHolders = MainThreadLiveData<List<ExploreItem>>()
    val trackListData = MainThreadLiveData<TrackListType>()
    val hasMore = MainThreadLiveData<Boolean>()
    val loadingMore = MainThreadLiveData<Boolean>()
    /**
     * fetchTrackList replaces the contents in place and loadMore appends, so getTracksAsList
     * returns this same growing list.
     */
    var tracks = arrayListOf<Track>()
        private set

    /**
     * 歌曲列表相关 PlayerQueue
     */
    private val playerQueue = PlayingServiceLocator.getService()?.getPlayQueue()
    val queueAdapter: ExploreTrackPresenter = ExploreTrackPresenter(playerQueue)
    val queueHelper: ExploreTrackConverter = ExploreTrackConverter(playerQueue)
    /**
     * Created on first access, which is the setListener call in loadTrackList or release in
     * onCleared.
     */
    private val e2vPresenterLazy = lazy { Entity2ViewDataController(queueHelper, queueAdapter) }
    val e2vPresenter get() = e2vPresenterLazy.value

    /**
     * 歌曲列表相关 Manager
     */
    private val accountListener = object : AccountListenerAdapter() {
        // After login, the list is fetched again and the download listener is registered again.
        override fun onLoggedIn() {
            reload()
            DownloadManager.addListener(downloadListener)
        }
    }
    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(list: List<Downloadable>) {
            // Refreshes only if some item is COMPLETE or NONE. For example, one DOWNLOADING item
            // and one COMPLETE item triggers a refresh.
            val stateMap = list.groupBy { it.state }
            if (stateMap[DownloadState.COMPLETE].isNullOrEmpty().not() ||
                stateMap[DownloadState.NONE].isNullOrEmpty().not()
            ) {
                refreshDownloadedState(list)
            }
        }
    }

    /**
     * 初始化歌曲列表
     */
    open fun loadTrackList(trackListId: String, eventContext: EventContext?) {
        e2vPresenter.setListener {
            trackHolders.value = convertTrackHolders(it ?: emptyList())
        }
        // 只取一次
        if (this.eventContext == null) {
            this.eventContext = eventContext
        }
        this.trackListId = trackListId
        fetchTrackList()
        AccountManager.addListener(accountListener)
        DownloadManager.addListener(downloadListener)
    }

    /**
     * 重新请求数据
     */
    open fun reload() {
        fetchTrackList()
    }

    /**
     * 歌曲列表
     */
    fun getTracksAsList(): List<Track> = tracks

    /**
     * 更新歌曲下载状态
     */
    fun refreshDownloadedState(list: List<Downloadable>) {
        // 本页面存在 -> 刷新
        val listIds = list.map { it.downloadableId }.toSet()
        // Reapplies pageData only when some changed id belongs to a track on this page.
        val isExist = tracks.any { listIds.contains(it.id) }
        if (isExist) {
            pageData?.let { queueAdapter.applyEntity(it) }
        }
    }

    /**
     * 请求歌曲列表
     */
    fun fetchTrackList() {
        // The loading state is shown only when nothing is displayed, so a reload keeps the current
        // rows visible.
        if (isTracksEmpty()) {
            loadState.value = LoadState.loading
        }
        // An empty param asks for the first page, so the cursor is not used here.
        requestTrackList(trackListId, "")
            .subscribe(
                Consumer<TrackListPageData<TrackListType>> {
                    this.loadState.value = LoadState.unknownError
                    this.hasMore.value = it.hasMore

                    // 处理 FromDataContext
                    val tracks = it.trackList
                    // Tagging runs before the tracks are copied, so both tracks and pageData carry
                    // the context.
                    tracks.withFromDataContextList(getTrackEventContext())

                    // 歌曲展示
                    this.tracks.clear()
                    this.tracks.addAll(tracks)

                    // Presenter 歌曲关联
                    pageData = TrackListEntity(tracks, isHideSubtitleAlbumName)
                    pageData?.let { queueAdapter.applyEntity(it) }

                    // 歌曲列表数据
                    it.data?.let { data -> setTrackListData(data) }

                    // 记录最新参数
                    trackListParam = it.cursor
                },
                Consumer<Throwable> {
                    // The error is mapped into a load state, and the old tracks stay in place.
                    this.loadState.value = LoadStateMapper.toLoadState(it)
                }
            ).addTo(this)
    }

    open fun setTrackListData(data: TrackListType) {
        this.trackListData.value = data
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (isTracksEmpty()) {
            loadState.value = LoadState.loading
        }
        requestTrackList(trackListId, trackListParam)
            .doFinally(Action { loadingMore.value = false })
            .subscribe(
                Consumer<TrackListPageData<TrackListType>> {
                    this.hasMore.value = it.hasMore

                    // 处理 FromDataContext
                    val tracks = it.trackList
                    tracks.withFromDataContextList(getTrackEventContext())

                    // 歌曲展示
                    this.tracks.addAll(tracks)

                    // Presenter 歌曲关联
                    queueAdapter.addTracks(tracks)

                    // 歌曲列表数据
                    it.data?.let { data -> setTrackListData(data) }

                    // 记录最新参数
                    trackListParam = it.cursor
                },
                Consumer<Throwable>(::onLoadError)
            ).addTo(this)
    }

    /**
     * Subclasses can override this to decide when the loading state is shown.
     */
    open fun isTracksEmpty() = tracks.isEmpty()

    abstract fun onTrackClick(navigator: Navigator, item: TrackItem)

    // 加载歌曲列表
    abstract fun requestTrackList(trackListId: String, trackListParam: String?): Observable<TrackListPageData<TrackListType>>

    // 转换歌曲列表
    open fun convertTrackHolders(trackHolderData: List<ExploreItem>): List<ExploreItem> = trackHolderData

    /**
     * 暴露给子类方法
     */
    open fun onLoadError(t: Throwable) {}

    abstract fun getTrackEventContext(): EventContext?

    override fun onCleared() {
        e2vPresenter.release()
        AccountManager.removeListener(accountListener)
        DownloadManager.removeListener(downloadListener)
        super.onCleared()
    }

}
