/*
 * Connects the sleep timer views to SleepTimerSelectViewModel. onViewBound looks up the horizontal
 * list and the remaining-time text. onViewReady asks the view model to start producing data.
 * onDataReady observes the view model's LiveData, so each emitted SelectListData replaces the text
 * and the list items. Clicks on list items trigger a vibration and are then forwarded to the view
 * model.
 */
package com.talrabex.biz.playing.play_page.timer.select

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.timer.select.data.SelectListData
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeItemType
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemAdapter
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemDecoration
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemListener
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.util.VibrationUtils

class SleepTimerSelectDialog(hostFragment: BaseDialogFragment)
    : DialogPage<SleepTimerSelectViewModel>(SleepTimerSelectViewModel::class.java, hostFragment) {

    /**
     * The adapter is built lazily on first access, which happens in initRecyclerView.
     */
    private val adapter get() = adapterDelegate.value
    private val adapterDelegate = lazy {
        SelectItemAdapter(object : SelectItemListener {
            //处理click 事件和震动
            override fun onItemClick(type: SleepTimeItemType) {
                // If no vibrator is available, the vibration is skipped and the click is still
                // forwarded.
                VibrationUtils.getVibrator()?.let { VibrationUtils.vibrate(it, 50, false) }
                // When the view model is absent, the click is dropped.
                viewModel?.onItemClick(type)
            }
        })
    }
    private var recyclerView: RecyclerView? = null
    private var leftTimeView:TextView? = null

    override fun onViewBound(parentView: View) {
        super.onViewBound(parentView)
        initRecyclerView(parentView)
        initLeftTimeView(parentView)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Data flow starts here, and LiveData updates are observed only from onDataReady.
        viewModel?.bindTimerData()
    }

    override fun onDataReady() {
        super.onDataReady()
        // The dialog fragment is the lifecycle owner, so updates stop with that fragment's
        // lifecycle.
        viewModel?.timerLiveData?.observeNotNull(dialogFragment) { updateTimerText(it) }
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.playing_select_sleep_times)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.addItemDecoration(SelectItemDecoration())
    }
    private fun initLeftTimeView(view: View){
        leftTimeView = view.findViewById(R.id.playing_tv_left_sleep_time)
    }

    private fun updateTimerText(ld: SelectListData) {
        //初始化左侧文字
        leftTimeView?.text = ld.leftSleepTimeText
        // The whole list is replaced on every update rather than changed item by item.
        adapter.setItems(ld.selectItems)
    }
}
