/*
 * Builds the search module's repositories on request: a new instance for each of four known
 * repository classes and null for any other class.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.biz.search.queue_loader.repo.RelatedRepository
import com.talrabex.biz.search.result.repo.SearchResultRepository
import com.talrabex.biz.search.sug.list.repo.SugRepository
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class SearchRepoFactory : RepoFactory{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        // When PatchProxy takes the call, its result is returned as is and no repository is built
        // here.
        val result = PatchProxy.proxy(arrayOf(repoClass),this,changeQuickRedirect,false,13374)
        if(result.isSupported)   return result.result as T?
        val baseRepo  = when(repoClass){
            SearchHistoryRepository::class.java -> com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository()
            SugRepository::class.java -> com.talrabex.biz.search.sug.list.repo.SugRepository()
            SearchResultRepository::class.java -> com.talrabex.biz.search.result.repo.SearchResultRepository()
            RelatedRepository::class.java -> com.talrabex.biz.search.queue_loader.repo.RelatedRepository()
            else -> null
        }
        return baseRepo as? T?
    }
}
