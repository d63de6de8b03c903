/*
 * Supplies a replaceable list of tab fragments to a pager, where each pager position is the index
 * into that list.
 */
package com.talrabex.biz.explore.playlist.add_track

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talrabex.biz.explore.playlist.add_track.tabs.BaseTabFragment

class AddTrackPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mTabs = arrayListOf<BaseTabFragment>()

    fun setTabs(tabs: List<BaseTabFragment>) {
        // An empty list is ignored, so the current tabs stay instead of being cleared.
        if (tabs.isEmpty()) return
        this.mTabs.clear()
        this.mTabs.addAll(tabs)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return mTabs[position]
    }

    override fun getCount(): Int {
        return mTabs.size
    }

    /**
     * Returns the backing list itself, so caller changes skip notifyDataSetChanged.
     */
    fun getTabs() = mTabs
}
