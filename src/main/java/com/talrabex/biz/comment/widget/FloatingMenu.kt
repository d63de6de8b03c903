/*
 * Shows a popup menu of icon-and-text items, centered across the screen and placed just above a
 * given view, or just below it when the space above is too small. The anchor's screen position is
 * captured once in the constructor, and items are added through addItem. show then measures the
 * container, creates the PopupWindow and positions it, so addItem and setOffset must come before
 * show. Clicking an item runs its action and dismisses the popup, and any dismissal runs the
 * callback set with setDismissCallback.
 */
package com.talrabex.biz.comment.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.talrabex.biz.comment.R
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ViewSizeUtil
import com.talrabex.common.util.ext.view.setVisible
import com.ss.android.agilelogger.ALog

class FloatingMenu(private val contextView: View) {

    /**
     * Once show sets this, it stays true for later calls; when true, the menu goes below the
     * anchor with the up-pointing triangle visible.
     */
    private var showAbove = false
    private val menuContainer = FloatingMenuContainer(contextView.context)
    lateinit var popupWindow: PopupWindow
    private var anchorX: Int = 0
    private var anchorY: Int = 0
    private var anchorBottom: Int = 0
    private var anchorCenterX: Int = 0
    private var anchorCenterY: Int = 0
    private var anchorOffset: Float = 0f
    /**
     * Smallest distance from the screen top the menu must keep when placed above the anchor; it is
     * 0 until setOffset is called.
     */
    private var verticalGap: Int = 0
    private var screenHeight = ScreenUtil.getScreenHeight()
    private var dismissCallback: () -> Unit = {}

    /**
     * Reads the anchor's position at construction time, so if the view has not been laid out yet,
     * its width and height read as zero.
     */
    init {
        val location = intArrayOf(0, 0)
        contextView.getLocationOnScreen(location)
        anchorX = location[0]
        anchorY = location[1]
        anchorBottom = location[1] + contextView.height
        anchorCenterX = (location[0] + contextView.width) / 2
        anchorCenterY = (location[1] + contextView.height) / 2
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("jdoe"), "x:${location[0]} y:${location[1]} width:${contextView.width} height:${contextView.height}")
        }
    }

    fun getDismissCallback() = dismissCallback

    /**
     * Forces the down-pointing triangle on and appends an item view through the container's
     * overridden addView. It returns this FloatingMenu so calls can be chained.
     */
    fun addItem(floatingMenuItem: FloatingMenuItem) = menuContainer.setDirection(1).apply {
        addView(FloatingMenuItemView(contextView.context).bind(floatingMenuItem.iconRes, floatingMenuItem.textRes).apply {
            setOnClickListener {
                floatingMenuItem.onClick.invoke()
                popupWindow?.dismiss()
            }
        })
    }.let { this }

    fun setOffset(verticalGap: Int, screenHeight: Int) = this.apply {
        this.verticalGap = verticalGap
        this.screenHeight = screenHeight
    }

    fun setDismissCallback(callback: () -> Unit) = this.apply { this.dismissCallback = callback }

    fun show() {
        val contentWidth = ViewSizeUtil.measureWidth(menuContainer)
        val contentHeight = ViewSizeUtil.measureHeight(menuContainer)
        popupWindow = PopupWindow(menuContainer, contentWidth, contentHeight, true)
        popupWindow.apply {
            this.isTouchable = true
            setBackgroundDrawable(BitmapDrawable())
        }
        // Centers the menu across the screen; e.g. screen width 1080 and content width 400 give
        // 540 - 200 + 0.5 = 340.5, truncated to 340.
        var xPopupWindowPos = ScreenUtil.getScreenWidth() / 2 - contentWidth / 2 + 0.5
        var yPopupWindowPos = anchorY + anchorOffset - contentHeight + 0.5
        // 超出屏幕顶部往下走
        showAbove = if (showAbove || anchorY - contentHeight + 0.5 < verticalGap) true else false
        if (showAbove) {
            menuContainer.findViewById<ImageView>(R.id.floatingMenuUpTriangle).visibility = View.VISIBLE
            menuContainer.findViewById<ImageView>(R.id.floatingMenuDownTriangle).visibility = View.GONE
            yPopupWindowPos = anchorY + contextView.height + 0.5
        }
        popupWindow.showAtLocation(contextView, 0, xPopupWindowPos.toInt(), yPopupWindowPos.toInt())
        // The listener is set after showing, so it fires for item clicks and for any other
        // dismissal.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                getDismissCallback().invoke()
            }
        })
    }

    class FloatingMenuContainer : LinearLayout {

        constructor(context: Context) : super(context) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
            init()
        }

        private fun init() {
            LayoutInflater.from(context).inflate(R.layout.floating_menu_layout, this)
        }

        /**
         * -1朝上 1朝下
         */
        fun setDirection(direction: Int) = findViewById<ImageView>(R.id.floatingMenuDownTriangle).setVisible(direction == 1).apply {
            // The up triangle is shown for any direction other than 1, so the two triangles are
            // always in opposite states.
            findViewById<ImageView>(R.id.floatingMenuUpTriangle).setVisible(direction != 1)
        }.let { this }

        /**
         * Only the single-argument addView is sent into the inner item container; addItem relies
         * on this.
         */
        override fun addView(child: View?) {
            findViewById<LinearLayout>(R.id.floatingMenuItemContainer).addView(child)
        }

    }

    class FloatingMenuItemView : LinearLayout {

        constructor(context: Context) : super(context) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
            init()
        }

        private fun init() {
            LayoutInflater.from(context).inflate(R.layout.floating_menu_item_layout, this)
        }

        /**
         * A resource id of 0 or less leaves the layout's default icon or text in place.
         */
        fun bind(@IdRes iconRes: Int, @StringRes textRes: Int) = this.apply {
            if (iconRes > 0) {
                findViewById<IconFontView>(R.id.floatingMenuItemIcon).setText(iconRes)
            }
            if (textRes > 0) {
                findViewById<TextView>(R.id.floatingMenuItemTv).setText(textRes)
            }
        }

    }
}
