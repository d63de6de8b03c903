/*
 * Shared control of a profile screen's tab pager: it finds the pager and indicator in the host
 * view, attaches a MeTabPagerAdapter, and picks which tab is shown. Subclasses supply the tab list
 * and indicator styling through getTabs and bindTabs, which setupTabs calls. onViewCreated must
 * run first, because selectTab and setupTabs work on the pager and indicator it looks up. The host
 * fragment's "artist_id" argument is state shared with the subclasses: it shifts the deep-link tab
 * indices and is handed to the adapter on each setupTabs.
 */
package com.talrabex.biz.me.tab.pager

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.biLet
import com.ss.android.agilelogger.ALog

abstract class BasePagerDelegate(
    private val mHostFragment: BaseFragment,
    private val mUserId: String?
) : FragmentComponent {

    fun getHostFragment() = mHostFragment

    private var viewPager: ViewPager? = null

    private var indicator: PagerIndicator? = null

    private var pagerAdapter: MeTabPagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindTab(view)
        restoreTabSelection(savedInstanceState)
    }

    private fun bindTab(contentView: View) {
        indicator = contentView.findViewById(R.id.me_indicator)
        viewPager = contentView.findViewById(R.id.me_vp_tabs)
        // Keeps up to three pages on each side of the current one alive; with four tabs every page
        // stays created whichever tab is shown.
        viewPager?.offscreenPageLimit = 3
        val adapter = MeTabPagerAdapter(mHostFragment.childFragmentManager, mUserId)
        pagerAdapter = adapter
        viewPager?.setPageTransformer(true, ZoomOutPageTransformer())
        viewPager?.adapter = pagerAdapter
        // The same adapter instance serves both as the page source and as the page change
        // listener.
        viewPager?.addOnPageChangeListener(adapter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no pager yet nothing is saved, and restoreTabSelection then falls back to its
        // default choice.
        viewPager?.currentItem?.let { currentItem ->
            outState.apply {
                putInt(INSTANCE_STATE_SELECTED_TAB_INDEX, currentItem)
            }
        }
    }

    override fun handleArguments(args: Bundle) {
        val uriForDeepLinking = args.getParcelable<Parcelable>("deep_link_param") as? Uri
        // A missing deep link or an unknown path falls back to the first tab, scrolled smoothly.
        // With an artist id in the host arguments the musician tab comes first.
        val artistFirst = !TextUtils.isEmpty(getHostFragment().arguments?.getString("artist_id"))
        // Example: with an artist id, "/me/library" gives index 1; "/me/download" gives 2 either
        // way.
        val tabIndex = when (uriForDeepLinking?.path) {
            "/me/library" -> if (artistFirst) TAB_ARTIST else TAB_LIBRARY
            "/me/artist" -> if (artistFirst) TAB_LIBRARY else TAB_ARTIST
            "/me/download" -> TAB_DOWNLOAD
            "/me/history" -> TAB_HISTORY
            else -> 0
        }
        selectTab(tabIndex, true)
    }

    private fun restoreTabSelection(savedInstanceState: Bundle?) {
        // -1 marks that there is no saved index, covering both a null bundle and a bundle without
        // the key.
        val tabIndex = savedInstanceState?.getInt(INSTANCE_STATE_SELECTED_TAB_INDEX, -1) ?: -1
        if (tabIndex != -1) {
            selectTab(tabIndex, false)
            return
        }

        // Without network, a logged-in offline user starts on the download tab
        if (!NetworkManager.isNetworkAvailable() && isOffline() && isLoggedIn()) {
            selectTab(TAB_DOWNLOAD, false)
        } else {
            selectTab(0, false)
        }
    }

    private fun selectTab(tabIndex: Int, smooth: Boolean) {
        // Logs only at DEBUG level or lower, initialising the logger first if that has not
        // happened.
        val logger = LazyLogger
        if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!logger.hasInitialized()) {
                logger.init()
            }
            ALog.d(logger.threadTag(TAG), "tabIndex: $tabIndex, smooth:$smooth")
        }
        // The change is posted to the pager's message queue, so it runs after the current setup
        // steps finish; with a null pager nothing is posted.
        viewPager?.post {
            viewPager?.setCurrentItem(tabIndex, smooth)
        }
    }

    private fun isLoggedIn(): Boolean {
        return false
    }

    private fun isOffline(): Boolean {
        return false
    }

    abstract fun getTabs(): List<Pair<Int, Class<out BaseSubFragment>>>
    abstract fun bindTabs(tabs: List<Pair<Int, Class<out BaseSubFragment>>>, viewPager: ViewPager, pagerIndicator: PagerIndicator)

    fun setupTabs() {
        // The block receives the pager and indicator as non-null values, which bindTabs requires.
        Pair(viewPager, indicator).biLet { pager, pagerIndicator ->
            val tabs = getTabs()
            bindTabs(tabs, pager, pagerIndicator)
            // The adapter gets the artist id before the tab list. The pager then returns to the
            // first tab without animation, so any earlier selection is dropped.
            pagerAdapter?.setArtistId(getHostFragment().arguments?.getString("artist_id"))
            pagerAdapter?.setTabs(tabs)
            this@BasePagerDelegate.viewPager?.setCurrentItem(0, false)
        }
    }

    companion object {
        private const val TAG = "PagerDelegate"

        /**
         * Positions in the tab list used by handleArguments and restoreTabSelection; which page
         * each one shows depends on the order that the subclass's getTabs returns.
         */
        private const val TAB_LIBRARY = 0
        private const val TAB_ARTIST = 1
        private const val TAB_DOWNLOAD = 2
        private const val TAB_HISTORY = 3

        /**
         * Bundle key under which onSaveInstanceState keeps the shown tab index for
         * restoreTabSelection.
         */
        private const val INSTANCE_STATE_SELECTED_TAB_INDEX = "selected_tab_index"
    }
}
