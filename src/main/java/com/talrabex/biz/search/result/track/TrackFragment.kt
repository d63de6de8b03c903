/*
 * Default search result track tab: after the base delegates, it installs a TrackListPresenter as
 * the active delegate.
 */
package com.talrabex.biz.search.result.track

import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.track.list.TrackListPresenter

open class TrackFragment : BaseSubFragment() {

    override fun setupDelegates() {
        super.setupDelegates()
        val presenter = TrackListPresenter(this, eventHandler)
        addDelegate(presenter)
        delegate = presenter
    }
}
