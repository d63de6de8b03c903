/*
 * Holds the sleep timer selection state. The presenter keeps the selection, and a mapper turns it
 * into SelectListData through an Entity2ViewDataController. Nothing reaches timerLiveData until
 * bindTimerData installs the controller listener. Clicks go to the presenter, whose changes come
 * back through the controller as new list data.
 */
package com.talrabex.biz.playing.play_page.timer.select

import com.talrabex.biz.playing.play_page.timer.select.data.SelectListData
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeItemType
import com.talrabex.biz.playing.play_page.timer.select.e2v.SleepTimeItemMapper
import com.talrabex.biz.playing.play_page.timer.select.e2v.SleepTimeSelectPresenter
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class SleepTimerSelectViewModel : BaseViewModel(), SelectItemListener {

  //UI层监听到这个LiveData就会更新界面
  internal val timerLiveData = MainThreadLiveData<SelectListData>()
  private val selectionStore = SleepTimeSelectPresenter()
  /**
   * The controller reads entities from the presenter and maps them with SleepTimeItemMapper.
   */
  private val listController = Entity2ViewDataController(SleepTimeItemMapper(), selectionStore)

  fun bindTimerData() {
    listController.setListener {
      // Each mapped result is pushed to the LiveData.
      timerLiveData.setValue(it)
    }
  }

  override fun onItemClick(type: SleepTimeItemType) {
    selectionStore.onItemClick(type)
  }

  override fun onCleared() {
    // Releases the controller before the base class cleanup.
    listController.release()
    super.onCleared()
  }
}
