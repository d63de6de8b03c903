/*
 * Passes RegionService callbacks into regionLiveData for the not-supported view, starting at true.
 * It registers at construction, which delivers the current state at once, and unregisters in
 * onCleared.
 */
package com.talrabex.biz.main.init.region

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.main.IRegionService
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.main.launch.LocationInfo
import com.talrabex.common.arch.page.BaseViewModel

class RegionViewModel : BaseViewModel(), IRegionService.OnRegionChangeListener {

  /**
   * When the locator yields null, nothing is registered and regionLiveData stays true.
   */
  private val regionService = RegionServiceLocator.regionService

  private val regionState = MutableLiveData<Boolean>(true)

  val regionLiveData: LiveData<Boolean>
    get() = regionState

  init {
    regionService?.registerListener(this)
  }

  override fun onCleared() {
    super.onCleared()
    regionService?.unregisterListener(this)
  }

  override fun onRegionChange(enabled: Boolean, info: LocationInfo?) {
    regionState.postValue(enabled)
  }
}
