/*
 * Connects a hybrid page's navigation bar to its host fragment and its HybridView container. In
 * onViewCreated it finds the bar and the HybridView in the fragment's layout and themes the bar.
 * Unless hideExit is set, it wires the back icon to exit the host. It also applies the title and
 * bar visibility from the fragment arguments. Later, updateActionButtons puts a text or icon-font
 * action on the right, whose taps reach the HybridView as the top-right event, and
 * setNavigationData restyles the title and background. Both later calls do nothing if
 * onViewCreated has not run or the layout has no bar.
 */
package com.talrabex.biz.hybrid.fragment.navbar

import android.os.Bundle
import android.view.View
import com.talrabex.biz.hybrid.HybridView
import com.talrabex.biz.hybrid.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getResourceId
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setVisible

class HybridNavController(private val hostFragment: BaseFragment, private val hideExit: Boolean) : FragmentComponent {

    companion object {
        /**
         * Event name sent to the HybridView each time the right-hand action text or icon is
         * tapped.
         */
        const val TOP_RIGHT_CLICK_CALLBACK = "app.onTopRightButtonClick"
    }

    private var navigationBar: NavigationBar? = null

    private var hybridView: HybridView? = null

    /**
     * Both action kinds use this one listener, so text and icon buttons raise the same event;
     * hybridView is read at click time, so a null view drops the click.
     */
    private val topRightClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            hybridView?.sendEvent(TOP_RIGHT_CLICK_CALLBACK)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }

    private fun bindViews(view: View) {
        navigationBar = view.findViewById(R.id.hybrid_nb_bullet)
        hybridView = view.findViewById(R.id.hybrid_container_view)
        navigationBar?.apply {
            // The bar lies on the light page: its light theme gives the back icon and title a dark colour
            setTheme(NavigationBar.Theme.LIGHT)
            if (!hideExit) {
                setNavigationIcon(R.string.iconfont_nav_arrow_left)
                setNavigationOnClickListener {
                    hostFragment.exit()
                }
            }
            (hostFragment.arguments)?.getString("title")?.let { setTitle(it) }
            // "show_nav_bar" set to 0 hides the navigation bar
            (hostFragment.arguments)?.getString("show_nav_bar")?.toIntOrNull()?.let {
                // Any other number, such as 1, leaves the bar and container as the layout set
                // them, and a non-numeric value is dropped by toIntOrNull.
                if (it == 0) {
                    navigationBar?.hide()
                    hybridView?.setVisible(true)
                }
            }
        }
    }

    fun updateActionButtons(params: Map<String, String>) {
        navigationBar?.let {
            val type = params["type"]
            val content = params["text"] ?: ""
            val icon = params["icon"] ?: ""

            // An icon value such as "close" is looked up as the string resource "iconfont_close"
            // and nothing is set if the lookup yields null; an absent or unknown type changes
            // nothing.
            when (type) {
                "text" -> {
                    it.setActionTitle(content, topRightClickListener)
                }
                "icon" -> {
                    "iconfont_$icon".getResourceId("string")?.let { resId ->
                        it.setActionIcon(listOf(NavigationBar.ActionIcon(resId, topRightClickListener, NavigationBar.ActionIconType.ICON_FONT)))
                    }
                }
                else -> {
                    // do nothing here
                }
            }
        }
    }

    fun setNavigationData(data: NavigationData) {
        navigationBar?.apply {
            data.title?.let { setTitle(it) }
            // One colour tints both the title and the back icon so they stay matched; null fields
            // leave the current value untouched.
            data.titleColor?.let {
                setTitleColor(it)
                setNavigationIconColor(it)
            }
            data.backgroundColor?.let { setBackgroundColor(it) }
        }
    }
}
