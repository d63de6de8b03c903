/*
 * Delegate for the play-page search icon, backed by MainPlayPageSearchPresenter, that links a
 * click on the icon to search navigation and shows or hides the icon on region changes. initView
 * finds the icon. onEnter registers for region updates and onDestroy unregisters, so the listener
 * is active between those two calls. A click builds a navigator from a cloned event context tagged
 * with the search_track_reco scene and hands it to the search service.
 */
package com.talrabex.biz.playing.play_page.title.main.search

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.IRegionService
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.main.launch.LocationInfo
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setVisible

class MainPlayPageSearchFeature(hostFragment: BaseFragment) :
    FragmentDelegate<MainPlayPageSearchPresenter>(MainPlayPageSearchPresenter::class.java, hostFragment),
    IRegionService.OnRegionChangeListener {

    /**
     * Null until initView runs, or when the layout lacks the icon; region changes arriving while
     * it is null are ignored.
     */
    private var searchIcon: IconFontView? = null
    override fun initView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 9333).isSupported) {
            return
        }
        super.initView(view)
        initSearchIcon(view)
    }

    override fun onEnter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9330).isSupported) {
            return
        }
        super.onEnter()
        RegionServiceLocator.getRegionService()?.registerListener(this)
    }

    private fun initSearchIcon(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 9329).isSupported) {
            return
        }
        searchIcon = view.findViewById(PlayingResources.id.playing_search_icon)
        searchIcon?.setOnClickListener {
            val eventContext = getFragment().eventContext
            getNavigator(
                getFragment(), eventContext?.clone()?.also {
                it.sceneName = Scene("search_track_reco")
            }
            )?.let {
                SearchServiceHolder.getSearchService()?.registerNavigation(it)
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9331).isSupported) {
            return
        }
        super.onDestroy()
        // Unregistering pairs with the registration in onEnter, so the region service stops
        // calling back into this destroyed delegate.
        RegionServiceLocator.getRegionService()?.unregisterListener(this)
    }

    override fun onRegionChange(isChinaRegion: Boolean, locationInfo: LocationInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>( isChinaRegion, locationInfo), this, changeQuickRedirect, false, 9332).isSupported) {
            return
        }
        // The icon is shown when isChinaRegion is true and hidden otherwise.
        searchIcon?.let {
            it.setVisible(isChinaRegion)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
