/*
 * Contract the search module offers the rest of the app: it builds a search page and a search bar
 * around a caller's SearchBinder, supplies queue loaders and play-source classes for its own play
 * sources, registers its navigation target and hands out a repository factory.
 */
package com.talrabex.biz.search

import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader

interface ISearchServices {
    fun getModuleId():Int
    fun createSearchFragment(binder:SearchBinder):BaseDelegateFragment
    fun createSearchBarComponent(hostFragment: BaseFragment, binder:SearchBinder):FragmentComponent
    fun createQueueLoader(playSource: PlaySource):QueueLoader?
    fun getPlaySourceClass(type:String):Class<out PlaySource>?
    fun registerNavigation(navigator: Navigator)
    fun getRepoFactory():RepoFactory
}
