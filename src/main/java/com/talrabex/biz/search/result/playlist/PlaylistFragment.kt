/*
 * Hosts the playlist search results. When its delegates are set up, it builds a list presenter
 * that is wired to the inherited event handler. It registers that presenter as a delegate and also
 * keeps it as the main delegate. Each override first asks the hotfix patch proxy and returns early
 * when the proxy reports the call as handled.
 */
package com.talrabex.biz.search.result.playlist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.playlist.list.PlaylistListPresenter

class PlaylistFragment : BaseSubFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun setupDelegates() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                13868
            ).isSupported
        ) {
            return
        }
        super.setupDelegates()
        val presenter = PlaylistListPresenter(
            this,
            eventHandler
        )
        addDelegate(presenter)
        // The same presenter is both registered in the delegate list and kept in delegate.
        delegate = presenter
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                13871
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
    }
}
