/*
 * Search result tab that shows all result kinds. setupDelegates creates an AllResultDelegate with
 * the fragment's event handler and hands it the stored search type listener. It then registers the
 * delegate and keeps it as this fragment's delegate.
 */
package com.talrabex.biz.search.result.all

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.all.delegate.AllResultDelegate
import com.talrabex.biz.search.result.callback.SearchTypeBinder
import com.talrabex.biz.search.result.callback.SearchTypeListener

class AllFragment : BaseSubFragment(), SearchTypeBinder {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // callback
    private var listener: SearchTypeListener? = null

    override fun setupDelegates() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13645).isSupported) {
            return
        }
        super.setupDelegates()
        // The delegate receives the listener held at this moment, so registerSearchTypeListener
        // must be called before setupDelegates. A later call only updates the field here and never
        // reaches the delegate.
        val delegate = AllResultDelegate(this, eventHandler).also {
            it.registerSearchTypeListener(listener)
        }
        addDelegate(delegate)
        this.delegate = delegate
    }

    override fun registerSearchTypeListener(listener: SearchTypeListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13648).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
