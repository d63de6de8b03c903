/*
 * Sorts a touch gesture into a horizontal or vertical swipe and tracks its latest direction.
 * Callers feed each MotionEvent in order and read lockedAxis and swipeDirection afterwards.
 * ACTION_DOWN clears both, ACTION_MOVE updates them, and other actions leave them as they are.
 */
package com.talrabex.common.arch.widget.swipe

import android.view.MotionEvent
import android.view.ViewConfiguration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.util.ContextUtil

internal class SwipeTouchTracker {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private var startX = 0f
    private var startY = 0f
    /**
     * Distance in pixels that a move must exceed on its dominant axis before an axis is locked.
     */
    private val touchSlop: Int
    // 0: 未锁定, 1: 水平方向, 2: 垂直方向
    var lockedAxis: Int = 0
        private set
    // 0: 无, 1: 向左, 2: 向右, 3: 向上, 4: 向下
    var swipeDirection: Int = 0
        private set

    init {
        val vc = ViewConfiguration.get(ContextUtil.context)
        touchSlop = vc.scaledTouchSlop
    }

    fun onTouchEvent(event: MotionEvent?) {
        if (PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 17476).isSupported) {
            return
        }
        val rawX = event?.rawX ?: 0f
        val rawY = event?.rawY ?: 0f
        when (event?.action) {
            //滑动开始，重置
            MotionEvent.ACTION_DOWN -> {
                startX = rawX
                startY = rawY
                lockedAxis = 0
                swipeDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val distX = rawX - startX
                val distY = rawY - startY
                //锁定轴向，只处理一个方向上的手势
                if (lockedAxis == 0) {
                    lockedAxis = when {
                        Math.abs(distX) > Math.abs(distY) && Math.abs(distX) > touchSlop -> {
                            1
                        }
                        Math.abs(distY) > Math.abs(distX) && Math.abs(distY) > touchSlop -> {
                            2
                        }
                        else -> {
                            // Below the slop, or on a tie, the start point stays put, so the
                            // offset keeps adding up from the down position. With slop 8 and a
                            // down at (100,100), a move to (105,102) ends here, and a later move
                            // to (112,103) locks axis 1 with direction 2.
                            return
                        }
                    }
                }
                when (lockedAxis) {
                    1 -> {
                        swipeDirection = if (distX > 0) 2 else 1
                    }
                    2 -> {
                        swipeDirection = if (distY > 0) 4 else 3
                    }
                }

                // Once an axis is locked, offsets are measured per move and only the sign on the
                // locked axis counts: from (112,103), a move to (110,120) sets direction 1.
                startX = rawX
                startY = rawY
            }
        }
    }
}
