/*
 * Process-wide singleton that answers query by asking whichever QueryProvider was set last, and
 * issues random session ids.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.callback.QueryProvider
import java.util.UUID

object SearchSessionHolder : QueryProvider {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun createSessionId():String{
        val result = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13371)
        if(result.isSupported)  return result.result as String
        // Returns a new random UUID string on each call; nothing is kept, so callers must hold on
        // to the id.
        return UUID.randomUUID().toString()
    }

    private var queryProvider: QueryProvider? = null

    fun setQueryProvider(provider: QueryProvider) {
        if(PatchProxy.proxy(arrayOf(provider),this,changeQuickRedirect,false,13372).isSupported)  return
        queryProvider = provider
    }

    fun clearQueryProvider() {
        // Has no proxy check, unlike the other methods here.
        queryProvider = null
    }


    /**
     * Null whenever no provider is set, including after clearQueryProvider.
     */
    override val query: String? get() {
        val result = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13373)
        if(result.isSupported)  return result.result as String?
        return queryProvider?.query
    }
}
