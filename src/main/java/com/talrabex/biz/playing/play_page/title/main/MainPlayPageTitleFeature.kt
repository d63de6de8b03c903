/*
 * Main play-page title feature. On attach it runs the base attach, which adds the status-bar
 * lifecycle, and then adds a tabs fragment and a search feature as child components. It answers
 * queue availability by delegating to the tabs fragment kept in tabsDelegate.
 */
package com.talrabex.biz.playing.play_page.title.main

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.play_page.title.base.BasePlayPageTitleFeature
import com.talrabex.biz.playing.play_page.title.main.search.MainPlayPageSearchFeature
import com.talrabex.biz.playing.play_page.title.main.tabs.PlayingTitleTabsFragment
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueAvailability
import com.talrabex.common.arch.page.fragment.BaseFragment

class MainPlayPageTitleFeature(hostFragment: BaseFragment) :
    BasePlayPageTitleFeature(hostFragment), QueueAvailability {

    /**
     * Set only in onAttach, so it stays null before attach and isAvailable returns false until
     * then.
     */
    private var tabsDelegate: QueueAvailability? = null

    override fun onAttach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9326).isSupported) {
            return
        }
        super.onAttach()
        PlayingTitleTabsFragment(hostFragment).also {
            tabsDelegate = it
            addComponent(it)
        }
        addComponent(MainPlayPageSearchFeature(hostFragment))
    }

    override fun isAvailable(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9327)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Copied to a local so that the null check and the isAvailable call both see the same
            // reference.
            val tabsDelegate = this.tabsDelegate
            return tabsDelegate != null && tabsDelegate.isAvailable()
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
