/*
 * Tells a single tap from a quick repeat by the time between successive onClick calls. A call at
 * least 200 ms after the previous one posts a main-looper task that reports onItemClick 200 ms
 * later. A call sooner than that removes the pending task and reports onUpEvent at once.
 * lastClickTime and pendingTask are the only state carried between calls, and the delayed report
 * goes through WeakDispatchTask.
 */
package com.talrabex.biz.playing.play_page.track.gesture

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

class SingleTapDetector(private val mListener: ClickCallback) : ClickListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * -1 means no click yet; the current time minus -1 is far above 200, so the first click is
     * never rapid.
     */
    private var lastClickTime = -1L
    private var pendingTask: Runnable? = null

    /**
     * 通过用户两次点击的时间差，判断是否快速点击
     */
    private fun isRapidClick(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9764)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val currentTime = System.currentTimeMillis()
        // Every call records its own time, so taps 150 ms apart give: not rapid, rapid, rapid; a
        // gap of exactly 200 ms is not rapid.
        return (currentTime - lastClickTime < 200).also { lastClickTime = currentTime }
    }

    /**
     * 单击事件
     */
    override fun onClick(event: MotionEvent, clickItem: ClickItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    event,
                    clickItem
                ), this, changeQuickRedirect, false, 9763
            ).isSupported
        ) {
            return
        }
        if (isRapidClick()) {  // 快速点击
            // 快速点击的情况下取消之前的单击任务转为双击任务
            pendingTask?.apply { handler.removeCallbacks(this) }
            mListener.onUpEvent(event)
        } else { // 不是快速点击则延迟发送单击
            // The runnable captures this tap's event and item, so the delayed report carries the
            // first tap's data.
            pendingTask = object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9762).isSupported) return
                    WeakDispatchTask(WeakReference(mListener)).dispatch(event, clickItem)
                }
            }
            // 如果200ms内再次点击，则pendingTask一定不空，此任务会被取消
            pendingTask?.apply { handler.postDelayed(this, 200) }
        }
    }

    /**
     * Holds the callback weakly; dispatch does nothing once the callback has been collected.
     */
    class WeakDispatchTask(private val mTask: WeakReference<ClickCallback>) {

        fun dispatch(event: MotionEvent, clickItem: ClickItem) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        event, clickItem
                    ), this, changeQuickRedirect, false, 9761
                ).isSupported
            ) {
                return
            }
            mTask.get()?.onItemClick(event, clickItem)
        }

        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
