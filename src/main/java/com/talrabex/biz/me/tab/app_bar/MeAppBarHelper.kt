/*
 * Sets up the Me tab's app bar once the host fragment's view exists. It adds an optional
 * navigation bar, whose back icon exits the host and whose more icon forwards to a listener set at
 * any time. It also adds an optional settings entrance that opens settings, and an AppBarLayout
 * offset listener. Each scroll offset is turned into a 0 to 1 expansion ratio and pushed to the
 * callbacks registered with addOffsetCallback.
 */
package com.talrabex.biz.me.tab.app_bar

import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingFragment
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.view.setupTouchFeedback
import com.talrabex.common.util.ext.view.setDebouncedClickListener
import kotlin.math.absoluteValue

/**
 * Me tab 的 AppBar 控制器
 * 包含 返回 更多 设置 等 AppBar 上的功能
 */
class MeAppBarHelper(
    private val mShowNavigation: Boolean,
    private val showSettingEntrance: Boolean,
    private val mHostFragment: BaseFragment
) : FragmentComponent {
    private var appBarLayout: AppBarLayout? = null
    private var navigationBar: NavigationBar? = null
    private var settingEntranceView: View? = null
    private var moreClickListener: View.OnClickListener? = null

    private val offsetListener = OffsetChangedListener()
    /**
     * Starts at 1, meaning expanded, until the first offset event arrives.
     */
    private var offsetRatio: Float = 1.0f // 0 ~ 1 0 -> 1 折叠 -> 展开
    private val offsetCallbacks = mutableListOf<(Float) -> Unit>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupNavigationBar(view)
        setupSettingEntrance(view)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        appBarLayout = view.findViewById(R.id.me_appbar)
        appBarLayout?.addOnOffsetChangedListener(offsetListener)
    }

    /**
     * 设置 Navigation Bar
     * 只有在 mShowNavigation 为 true 时才显示
     */
    private fun setupNavigationBar(view: View) {
        // When navigation is off, navigationBar stays null and the more icon is never added, so
        // moreClickListener is never called.
        if (!mShowNavigation) return
        navigationBar = view.findViewById(R.id.me_navigation_bar)
        navigationBar?.apply {
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mHostFragment.exit()
                }
            })
            addActionIcon(R.string.iconfont_metab_more, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener is read at click time, so one set after onViewCreated still
                    // works. A null listener makes the tap do nothing.
                    moreClickListener?.onClick(v)
                }
            })
        }

    }

    private fun setupSettingEntrance(view: View) {
        if (!showSettingEntrance) return
        val entrance: View = view.findViewById(R.id.me_ifv_setting_entrance)
        settingEntranceView = entrance
        // hidden in the layout, where a home page's "more" lies: only the me tab shows it
        entrance.visibility = View.VISIBLE
        entrance.setupTouchFeedback()
        entrance.setDebouncedClickListener {
            // If the host has no navigator, the tap is ignored.
            mHostFragment.getNavigator()?.let { SettingFragment.navigateToSettings(it) }
        }
    }

    /**
     * 添加 appBarLayout 状态变化回调
     */
    fun addOffsetCallback(callback: (Float) -> Unit) {
        // Callbacks are not called with the current ratio when they are added. They only see
        // offset changes that come later.
        offsetCallbacks.add(callback)
    }

    /**
     * 设置更多按钮点击监听
     */
    fun setMoreClickListener(listener: View.OnClickListener?) {
        moreClickListener = listener
    }

    private fun notifyOffsetCallbacks(offsetRatio: Float) {
        offsetCallbacks.forEach { it.invoke(offsetRatio) }
    }

    private inner class OffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * Copied from the AppBarLayout on each event. It stays 0 until the layout reports a range.
         */
        private var totalScrollRange = 0
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            // verticalOffset is 0 when the bar is expanded and negative when it is scrolled up, so
            // its absolute value is the distance collapsed.
            val offset = verticalOffset.absoluteValue
            this@MeAppBarHelper.appBarLayout?.totalScrollRange?.let {
                if (totalScrollRange != it) {
                    totalScrollRange = it
                }
            }
            // For example, with a range of 200, an offset of 50 gives 1 - 50/200 = 0.75, and 200
            // or more gives 0. With a range of 0, any nonzero offset gives 0, so there is no
            // division by zero.
            offsetRatio = if (offset <= 0) 1f else
                if (offset >= totalScrollRange) 0f else (1 - offset * 1f / totalScrollRange)
            notifyOffsetCallbacks(offsetRatio)
        }
    }
}
