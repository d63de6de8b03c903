/*
 * Region feature contract: an enabled flag, a view component built for a fragment, and listeners
 * told of region changes with optional location info.
 */
package com.talrabex.biz.main

import com.talrabex.biz.main.launch.LocationInfo
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

interface IRegionService {
    fun isRegionEnabled(): Boolean
    fun createRegionView(fragment: BaseFragment): FragmentComponent?
    fun registerListener(listener: OnRegionChangeListener)
    fun unregisterListener(listener: OnRegionChangeListener)

    interface OnRegionChangeListener {
        fun onRegionChange(isRegion: Boolean, info: LocationInfo? = null)
    }
}
