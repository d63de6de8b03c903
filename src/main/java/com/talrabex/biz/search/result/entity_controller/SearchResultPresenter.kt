/*
 * Drives one tab of search results: it sends paged requests to the search repository plugin,
 * appends each response's groups to resultGroups, and derives loadState from whether any groups
 * exist. Subclasses supply the search type and page name, and react through notifyStateChanged,
 * onSearchSucceeded and onSearchFailed. Host callbacks set the order: updateSearch stores the
 * query and a fresh searchId, onHide fires the first search once, onLoadMore and retry continue
 * from nextCursor, and onShow wipes all state. A login restarts the search, and each finished
 * request logs a SearchResultEvent.
 */
package com.talrabex.biz.search.result.entity_controller

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.search.SearchSessionHolder
import com.talrabex.biz.search.result.callback.SearchSubPage
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.event.SearchResultEvent
import com.talrabex.biz.search.result.event.SearchStatus
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchResponse
import com.talrabex.biz.search.result.net.data.SearchResultGroup
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.repo.SearchResultRepository
import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.net.ResponseInfo
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.talrabex.common.ui.refresh.RefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList

abstract class SearchResultPresenter<T : SearchResultSnapshot>(
    mQuery: String?,
    mSearchMethod: SearchMethod?,
    mSearchSessionId: String?,
    mEnterMethod: EnterMethod?,
    val eventContext: EventContext?)
    : EntityController<T>(), SearchSubPage, OnStateViewClickListener, RefreshListener {

    /**
     * 用于请求下一页数据
     */
    var nextCursor: String? = null

    var hasMore = false

    /**
     * Set by the first onHide; resetSearch reruns the search only when it is true, and onShow
     * clears it.
     */
    private var initialLoadDone: Boolean = false

    /**
     * 最新的查询词
     */
    var query: String? = mQuery

    var searchMethod: SearchMethod? = mSearchMethod

    /**
     * result层透传过来的
     */
    var searchSessionId: String? = mSearchSessionId

    /**
     * Renames the property setter on the JVM; otherwise it would clash with the setEnterMethod
     * override, since nullability does not change the JVM signature.
     */
    @set:JvmName("assignEnterMethod")
    var enterMethod: EnterMethod? = mEnterMethod

    /**
     * 每生成一次新的searchSessionId, 生成新的searchId
     */
    var searchId: String = generateSearchId()

    /**
     * 一次搜索的结果
     */
    val resultGroups = CopyOnWriteArrayList<SearchResultGroupWrapper>()

    /**
     * After a request finishes, this holds serverError when no groups were loaded, unknownError
     * when some were, or a failure's mapped state.
     */
    var loadState: LoadState = LoadState.loading

    /**
     * Registered in setScheduler and removed in dispose; any login clears results and may search
     * again.
     */
    private val accountListener = object : AccountListenerAdapter() {
        override fun onLoggedIn() {
            resetSearch()
        }
    }

    /**
     * Called on resets, on first-page loading and in setScheduler; finished requests go through
     * onSearchSucceeded or onSearchFailed instead.
     */
    abstract fun notifyStateChanged()

    abstract fun getSearchType(): SearchType

    /**
     * 清空当前结果, 若已加载过则重新搜索
     */
    private fun resetSearch() {
        loadState = LoadState.loading
        hasMore = false
        // Dropping the cursor makes the rerun fetch the first page instead of continuing.
        nextCursor = null
        resultGroups.clear()
        notifyStateChanged()
        // Before the first load this only clears; the search then waits for onHide.
        if (initialLoadDone) {
            performSearch(enterMethod ?: EnterMethod.CHANGE_TAB)
        }
    }

    open fun performSearch(enterMethod: EnterMethod) {
        // Without the repository plugin the call does nothing and loadState is left as it was.
        val service = searchRepo ?: return
        // Loading is shown only while no groups exist, so load-more keeps the current list
        // visible.
        if (resultGroups.isEmpty()) {
            loadState = LoadState.loading
            notifyStateChanged()
        }
        val searchType = getSearchType()
        // Sends the current nextCursor, null for the first page, and an empty query when none is
        // set.
        val disposable = service.searchResults(searchType, query ?: "",
            nextCursor, searchId, searchMethod, getSearchSource())
            .doOnNext { searchResponse -> handleSearchResponse(searchResponse) }
            .subscribe({
                // doOnNext has already appended this response's groups, so the check covers all
                // pages; a first page with zero groups gives serverError, logged as NO_RESULT.
                loadState = if (resultGroups.isEmpty()) LoadState.serverError else LoadState.unknownError
                onSearchSucceeded()
                sendSearchEvent(enterMethod, it.statusInfo.logId)
            }, {
                // With groups already shown, a failure sets unknownError; otherwise the
                // throwable's mapped state.
                loadState = if (resultGroups.isEmpty())
                    it.toLoadState() else LoadState.unknownError
                onSearchFailed()
                // Without a response there is no log id, so the event carries an empty requestId.
                sendSearchEvent(enterMethod, null)
            })
        // Adding the request to the composite disposable lets dispose cancel it in flight.
        disposable.addTo(getCompositeDisposable())
    }

    open fun handleSearchResponse(searchResponse: SearchResponse) {
        val resultGroupList = searchResponse.resultGroups
        if (resultGroupList?.isNotEmpty() == true) {
            // Only the last group's cursor and hasMore count; a null or empty list leaves both at
            // their previous values.
            nextCursor = resultGroupList.last().nextCursor
            hasMore = resultGroupList.last().hasMore ?: false
        }
        // Groups are appended, never replaced, so pages pile up until resetSearch or onShow clears
        // them.
        resultGroupList?.forEach { resultGroup ->
            resultGroups.add(resultGroup.toSearchResultGroupWrapper(
                eventContext,
                searchResponse.statusInfo,
                searchId,
                searchSessionId))
        }
    }

    abstract fun onSearchSucceeded()

    abstract fun getPageName(): String

    abstract fun onSearchFailed()

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        performSearch(EnterMethod.LOAD)
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        AccountManager.instance.addListener(accountListener)
        notifyStateChanged()
    }

    override fun onStateViewClick(state: LoadState) {
        // Retry fires only for these two states; other states, such as error2100101, do nothing.
        if (state == LoadState.unknownError || state == LoadState.serverError) {
            performSearch(EnterMethod.RETRY)
        }
    }

    /**
     * 重置所有搜索状态
     */
    override fun onShow() {
        // Clearing initialLoadDone below makes the next onHide run a fresh first search.
        query = null
        searchMethod = null
        loadState = LoadState.loading
        hasMore = false
        nextCursor = null
        resultGroups.clear()
        // searchId stays blank until updateSearch generates a new one.
        searchId = ""
        searchSessionId = null
        enterMethod = null
        initialLoadDone = false
        notifyStateChanged()
    }


    override fun updateSearch(query: String, searchMethod: SearchMethod,
                              searchSessionId: String, enterMethod: EnterMethod?) {
        this.query = query
        this.searchMethod = searchMethod
        // Each new query gets a fresh searchId, while the session id comes from the caller.
        this.searchId = generateSearchId()
        this.searchSessionId = searchSessionId
        this.enterMethod = enterMethod
    }

    override fun setEnterMethod(enterMethod: EnterMethod) {
        this.enterMethod = enterMethod
    }

    fun generateSearchId(): String {
        return SearchSessionHolder.createSessionId()
    }

    override fun onHide() {
        // Only the first onHide after construction or onShow searches; later calls skip it.
        if (!initialLoadDone) {
            performSearch(enterMethod ?: EnterMethod.CHANGE_TAB)
            initialLoadDone = true
        }
    }

    open fun sendSearchEvent(enterMethod: EnterMethod, requestId: String?) {
        // Request fields go on the result of clone() rather than on the presenter's eventContext;
        // with a null eventContext nothing is logged.
        val eventContext = eventContext?.clone()
        eventContext?.requestId = requestId ?: ""
        eventContext?.searchId = searchId
        eventContext?.searchSessionId = searchSessionId

        // searchStatus is null when loadState is outside the mapped states, for example loading.
        val searchEvent = SearchResultEvent(
            query = query,
            searchMethod = searchMethod?.value,
            searchEnterMethod = enterMethod.value,
            searchStatus = loadState.toSearchStatus()?.value,
            searchTabName = getPageName())

        eventContext?.getLogger()?.log(searchEvent)
    }

    fun LoadState.toSearchStatus(): SearchStatus? {
        // A page with groups gives unknownError and so SUCCESS; an empty one gives serverError and
        // so NO_RESULT.
        return when (this) {
            LoadState.unknownError -> {
                SearchStatus.SUCCESS
            }
            LoadState.serverError -> {
                SearchStatus.NO_RESULT
            }
            LoadState.error2100101, LoadState.error2000001 -> {
                SearchStatus.FAIL
            }
            else -> {
                // Any other state is reported to APM and yields no status.
                ApmReporter.report("illegal load state! $this")
                null
            }
        }
    }

    fun SearchResultGroup.toSearchResultGroupWrapper(
        context: EventContext?, statusInfo: ResponseInfo,
        searchId: String, searchSessionId : String?) =
        SearchResultGroupWrapper(this).apply {
            // Each wrapper gets the response status info, searchId and session id, then the page's
            // event context.
            attachRequestInfo(statusInfo, searchId, searchSessionId)
            withPageContext(context)
        }


    override fun dispose() {
        // Removes the listener added in setScheduler.
        AccountManager.instance.removeListener(accountListener)
        super.dispose()
    }

    open fun getSearchSource(): String? {
        // Falls back to an empty source when the session holder has no query.
        return SearchSessionHolder.query ?: ""
    }

    /**
     * Looked up from UserPluginStore on every access, so it can be null.
     */
    val searchRepo: SearchResultRepository?
        get() = UserPluginStore.getPlugin(SearchResultRepository::class.java)

}
