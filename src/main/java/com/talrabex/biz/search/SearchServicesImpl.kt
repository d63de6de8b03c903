/*
 * Implements the search module's entry points. Each factory method returns a search-side object
 * wired to the caller's SearchBinder or play source. Every method except getModuleId first lets
 * PatchProxy take the call and returns its result when it does. The class is internal, so other
 * modules reach it only through ISearchServices.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.queue_loader.SearchOneTrackPlaySource
import com.talrabex.biz.search.queue_loader.SearchQueueLoader
import com.talrabex.biz.search.result.track.AddPlaylistTrackFragment
import com.talrabex.biz.search.search_bar.SearchBarFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader

internal class SearchServicesImpl :ISearchServices{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read straight from SearchResources with no proxy check.
     */
    override fun getModuleId(): Int {
        return SearchResources.ModuleIds.search
    }

    override fun getRepoFactory(): RepoFactory {
        val result = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13377)
        if(result.isSupported)  return result.result as RepoFactory
        // Each call creates a new factory.
        return SearchRepoFactory()
    }


    override fun registerNavigation(navigator: Navigator) {
        if(PatchProxy.proxy(arrayOf(navigator),this,changeQuickRedirect,false,13375).isSupported)  return
        // Registration goes through SearchFragment.navigate, which sends the navigator to the
        // search fragment destination.
        SearchFragment.navigate(navigator)
    }

    override fun createQueueLoader(playSource: PlaySource): QueueLoader? {
        val result = PatchProxy.proxy(arrayOf(playSource),this,changeQuickRedirect,false,13378)
        if(result.isSupported)  return result.result as QueueLoader?
        if(playSource is SearchOneTrackPlaySource){
            return SearchQueueLoader(playSource)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun getPlaySourceClass(type: String): Class<out PlaySource>? {
        val result = PatchProxy.proxy(arrayOf(type),this,changeQuickRedirect,false,13376)
        if(result.isSupported)  return result.result as Class<out PlaySource>?
        when(type){
            "search_one_track"  -> {
                return  SearchOneTrackPlaySource::class.java
            }
        }
        return null
    }

    override fun createSearchFragment(binder: SearchBinder): BaseDelegateFragment {
        val result = PatchProxy.proxy(arrayOf(binder),this,changeQuickRedirect,false,13379)
        if(result.isSupported)  return result.result as BaseDelegateFragment
        // The binder is attached before the fragment is returned, so callers receive it already
        // bound.
        return AddPlaylistTrackFragment().also {
            it.attachSearchBinder(binder)
        }
    }

    override fun createSearchBarComponent(hostFragment: BaseFragment, binder: SearchBinder): FragmentComponent {
        val result = PatchProxy.proxy(arrayOf(hostFragment,binder),this,changeQuickRedirect,false,13380)
        if(result.isSupported)  return result.result as FragmentComponent
        // Unlike SearchFragment, no swipe-back delegate is passed. The binder is added as a search
        // listener, so bar callbacks reach its SearchBarListener methods, and is also bound
        // through bindSearchBinder.
        return SearchBarFragment(hostFragment, null).also {
            it.addSearchListener(binder)
            it.bindSearchBinder(binder)
        }
    }
}
