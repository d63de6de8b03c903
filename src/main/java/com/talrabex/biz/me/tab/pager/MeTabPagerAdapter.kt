/*
 * Supplies the pages and titles of a tabbed pager from a list of (string resource id, fragment
 * class) pairs, and also listens to the pager's page changes. setTabs replaces the list, empties
 * the cache and notifies the pager. getItem then builds each page by reflection, gives it the user
 * and artist ids as arguments and remembers it weakly by position until destroyItem clears that
 * slot. The page-change callbacks log scroll events at debug level and record the selected
 * position.
 */
package com.talrabex.biz.me.tab.pager

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.getString
import com.ss.android.agilelogger.ALog
import java.lang.ref.WeakReference

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the other
 * pages stop at STARTED.
 */
internal class MeTabPagerAdapter(fm:FragmentManager, private val userId:String?) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
    ViewPager.OnPageChangeListener{

    private var expanded: Boolean = false
    private var currentPosition: Int = 0

    /**
     * References are weak, so this cache never keeps a fragment alive by itself. A cleared or null
     * slot makes getItem build a new instance.
     */
    private val fragmentCache = SparseArray<WeakReference<BaseSubFragment>?>()

    private val tabs = mutableListOf<Pair<Int,Class<out BaseSubFragment>>>()

    private var artistId: String? = ""

    override fun getPageTitle(position: Int): CharSequence = getTabTitle(position)

    fun setArtistId(artistId:String?){
        this.artistId = artistId
    }

    fun setTabs(list:List<Pair<Int,Class<out BaseSubFragment>>>){
        tabs.clear()
        fragmentCache.clear()
        if(list.isNotEmpty()) {
            tabs.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return try {
            var fragment: BaseSubFragment? = fragmentCache[position]?.get()
            if (null == fragment) {
                // The class needs a public no-argument constructor. Arguments are attached only to
                // newly built fragments, so setArtistId must run before a position is first
                // requested, because cached pages keep the earlier value.
                fragment = tabs[position].second.newInstance()
                fragmentCache.put(position, WeakReference(fragment))
               fragment.arguments = Bundle().apply {
                   putString("user_id", userId)
                   putString("artist_id",artistId)
               }
            }
            fragment
        } catch (e: Exception) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.formatTag(TAG), "create sub page failed", e)
            }
            Fragment()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragmentCache.put(position,  null)
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int = tabs.size

    fun getTabTitle(position: Int):String{
        return getString(tabs[position].first)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag(TAG), "onPageScrollStateChanged, state:${state}")
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag(TAG), "onPageScrolled, position:${position}, positionOffset:${positionOffset}, expended:${expanded}")
        }
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    companion object {
        private const val TAG = "MeTab"
    }
}
