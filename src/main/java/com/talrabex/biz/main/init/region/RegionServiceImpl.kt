/*
 * Keeps a set of region flags, answers whether the region is enabled, and passes that answer to
 * registered listeners. At construction it observes RegionInterceptor's state forever. A true
 * value ors in 4, so regionFlags goes from 1 to 5 and isRegionEnabled turns false. Flags are only
 * ever added, so the region never becomes enabled again in this instance.
 */
package com.talrabex.biz.main.init.region

import androidx.lifecycle.Observer
import com.talrabex.biz.main.IRegionService
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

class RegionServiceImpl : IRegionService {
  companion object

  private val listeners = mutableListOf<IRegionService.OnRegionChangeListener>()

  // 1 means the region is supported; other flags are or-ed in
  private var regionFlags = 1

  init {
    RegionInterceptor.getRegionState()
      .observeForever(Observer<Boolean> {
        if (it) {
          // region miss
          mergeFlags(4)
        }
      })
  }

  override fun isRegionEnabled(): Boolean {
    return regionFlags == 1
  }

  override fun registerListener(listener: IRegionService.OnRegionChangeListener) {
    listeners += listener
    // A new listener gets the current state at once, without waiting for a change.
    listener.onRegionChange(isRegionEnabled())
  }

  override fun unregisterListener(listener: IRegionService.OnRegionChangeListener) {
    listeners -= listener
  }

  override fun createRegionView(fragment: BaseFragment): FragmentComponent {
    return RegionNotSupportedView(fragment)
  }

  private fun mergeFlags(flags: Int) {
    regionFlags = regionFlags or flags
    // Listeners are notified on every merge, even when the bit was already set.
    notifyListeners()
  }

  private fun notifyListeners() {
    listeners.forEach { listener ->
      listener.onRegionChange(isRegionEnabled())
    }
  }
}
