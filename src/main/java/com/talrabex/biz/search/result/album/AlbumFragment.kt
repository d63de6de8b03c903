/*
 * Album tab of search results: it builds an AlbumListPresenter with this fragment's eventHandler,
 * registers it as a delegate and also makes it the main delegate.
 */
package com.talrabex.biz.search.result.album

import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.album.list.AlbumListPresenter

class AlbumFragment : BaseSubFragment() {

    override fun setupDelegates() {
        super.setupDelegates()
        val listPresenter = AlbumListPresenter(
            this,
            eventHandler
        )
        addDelegate(listPresenter)
        delegate = listPresenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
