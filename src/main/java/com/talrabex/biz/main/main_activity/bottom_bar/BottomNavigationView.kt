/*
 * A horizontal bar of weighted tabs that routes every tab click through one listener and reports
 * it as either a new selection or a reselection. addItem wraps each tab view in a FrameLayout,
 * tags the wrapper with its id and records the id in itemIds. onClick reads the id back, lets the
 * optional interceptor swallow the click, then passes it to dispatchItemSelected, which compares
 * it with selectedItemId. A click never changes selectedItemId; callers must call
 * setSelectedItemId themselves, or every click counts as a new selection.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.ViewIdGenerator
import com.ss.android.agilelogger.ALog

class BottomNavigationView : LinearLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init()
    }

    private var itemSelectedListener: ItemSelectedListener? = null
    private var itemReselectedListener: ItemReselectedListener? = null
    private var selectedItemId: Int? = null
    private var clickInterceptor: (() -> Boolean)? = null

    /**
     * Ids in the order addItem registered them; setSelectedItemId and dispatchItemSelected ignore
     * any id not in this list.
     */
    private val itemIds = ArrayList<Int>()

    /**
     * True by default, so the top strip ignores touches until setZoomOutClickRange(false) is
     * called.
     */
    private var narrowClickRange = true

    /**
     * Height in pixels of the top strip whose touches are dropped, computed by dip2px from 13.
     */
    private val zoomOutClickOffset = dip2px(13)

    /**
     * Key under which each wrapper stores its item id, so onClick can read the id back from the
     * clicked view.
     */
    private val tagKey = ViewIdGenerator.generateViewId()

    private fun init() {
        orientation = HORIZONTAL
    }

    fun setClickInterceptor(interceptor: (() -> Boolean)?) {
        clickInterceptor = interceptor
    }

    fun setZoomOutClickRange(narrowClickRange: Boolean) {
        this.narrowClickRange = narrowClickRange
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (narrowClickRange) {
                // Returning false on ACTION_DOWN refuses the whole gesture, so its later events
                // never reach the children. If the offset came to 39 px, a down at y=20 is dropped
                // while one at y=50 passes on.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //点击区域缩小部分
                    if (event.y < zoomOutClickOffset) {
                        return false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun addItem(
        itemView: View,
        id: Int,
        weight: Float,
        delegate: TouchDelegate?
    ) {
        // The wrapper, not the item view, receives clicks, the tag, the optional touch delegate
        // and the id. With clipChildren off, the item view may draw outside the wrapper.
        val itemViewWrapper = FrameLayout(context).apply {
            setTag(tagKey, id)
            setOnClickListener(this@BottomNavigationView)
            if (delegate != null) {
                touchDelegate = delegate
            }
            addView(itemView)
            clipChildren = false
            setId(id)
        }

        // A width of 0 with a weight splits the bar by weight: weights 1, 1 and 2 on a 400 px bar
        // give 100, 100 and 200 px.
        addView(itemViewWrapper, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.weight = weight
        })

        itemIds.add(id)
    }

    override fun onClick(v: View?) {
        //这里要处理item的点击事件
        val selectedId = v?.getTag(tagKey) as? Int
        // Views without an Int under tagKey are ignored.
        selectedId?:return

        // An interceptor that returns true swallows the click before any listener runs.
        if(clickInterceptor?.invoke() == true){
            return
        }

        dispatchItemSelected(selectedId)
        val logger = LazyLogger
        // Logging happens only at DEBUG level or lower, and the logger is initialised on first
        // use.
        if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!logger.isInitialized()) {
                logger.init()
            }
            ALog.d(
                logger.formatTag(TAG),
                "onClick, selectedId: ${context.resources.getResourceName(selectedId)}"
            )
        }
    }

    fun setOnNavigationItemSelectedListener(listener: ItemSelectedListener) {
        itemSelectedListener = listener
    }


    fun setOnNavigationItemReselectedListener(listener: ItemReselectedListener) {
        itemReselectedListener = listener
    }

    private fun dispatchItemSelected(id: Int) {
        // The id must first be registered by addItem. If selectedItemId is 5, clicking 5 reaches
        // the reselected listener and clicking 7 reaches the selected listener. selectedItemId
        // stays 5 until setSelectedItemId(7) is called.
        if (!itemIds.contains(id)) {
            return
        }

        if (selectedItemId == null || id != selectedItemId) {
            itemSelectedListener?.onItemSelected(id)
        } else {
            itemReselectedListener?.onItemReselected(id)
        }
    }

    fun setSelectedItemId(selectedId: Int) {
        // Ids not yet added are ignored, so call this only after addItem.
        if (!itemIds.contains(selectedId)) {
            return
        }
        this.selectedItemId = selectedId
    }

    fun getSelectedItemId(): Int? {
        return selectedItemId
    }

    interface ItemSelectedListener {
        fun onItemSelected(id: Int): Boolean
    }

    interface ItemReselectedListener {
        fun onItemReselected(id: Int)
    }

    companion object {
        private const val TAG = "BottomNavigationView"
    }
}
