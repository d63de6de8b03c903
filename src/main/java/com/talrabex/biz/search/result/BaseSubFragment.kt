/*
 * Base for search result sub-pages. Its SearchSubPage calls are forwarded to whatever delegate is
 * assigned, and do nothing while it is null. Setup also registers a result event handler as a
 * fragment delegate and keeps it in eventHandler as an impression listener.
 */
package com.talrabex.biz.search.result

import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.callback.SearchSubPage
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.ResultEventHandler
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.impression.EventImpressionListener

/**
 * 各个sub fragment的基类，用于代理下面的方法
 * 1.onShow
 * 2.updateSearch
 * 3.setEnterMethod
 */
abstract class BaseSubFragment :
    BaseDelegateFragment(Page.defaultPage()), SearchSubPage {

    companion object

    /**
     * Must be assigned by a subclass or owner before any forwarding has an effect.
     */
    var delegate: SearchSubPage? = null

    var eventHandler: EventImpressionListener<ResultEventContext>? = null

    /**
     * All sub-pages share this content layout unless a subclass overrides it.
     */
    override fun getContentLayoutId() = R.layout.search_fragment_result_content

    override fun sendPageStatusEvent() {}

    override fun reportStayDuration(duration: Long) {}

    override fun onShow() {
        delegate?.onShow()
    }

    override fun updateSearch(
        query: String,
        searchMethod: SearchMethod,
        searchSessionId: String,
        enterMethod: EnterMethod?
    ) {
        delegate?.updateSearch(query, searchMethod, searchSessionId, enterMethod)
    }

    override fun setEnterMethod(method: EnterMethod) {
        delegate?.setEnterMethod(method)
    }

    override fun setupDelegates() {
        super.setupDelegates()
        val eventHandler = ResultEventHandler()
        addDelegate(eventHandler)
        // Stored after addDelegate, so eventHandler stays null until setupDelegates has run.
        this.eventHandler = eventHandler
    }

    override fun onResume() {
        super.onResume()
        delegate?.onHide()
    }
}
