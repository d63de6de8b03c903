/*
 * Picks the nav options for a navigation with arguments, based on the current back stack record of
 * the controller. When the current destination is the sub play page, the options go through
 * withBottomBarOptions. That function sets a container only when none was given, choosing over or
 * above the bottom bar by whether the current stack is the play tab. When the current destination
 * is the play tab itself, ensureContainerOptions is used instead. Any other destination, or no
 * back stack record at all, keeps the given options unchanged.
 */
package com.talrabex.biz.playing.navigation

import android.os.Bundle
import androidx.navigation.d
import androidx.navigation.i
import androidx.navigation.n
import androidx.navigation.p
import androidx.navigation.xcommon.g
import com.talrabex.biz.playing.R

class PlayingNavigationHandler(private val mNavController: n) : d {

    /**
     * The two checks cannot both hold because they test the same destinationId against different
     * ids. With no back stack record both are false, so the caller's options pass through.
     */
    override fun navigateWithArgs(bundle: Bundle?, navOptions: g?): i {
        val currentNavDestination = mNavController.getCurrentBackStackRecord()
        val isCurrentPlay = currentNavDestination != null && currentNavDestination.destinationId == R.id.playing_sub_play_page
        val isCurrentPlayTab = currentNavDestination?.destinationId == R.id.navigation_tab_play
        val finalNavOptions = when {
            isCurrentPlay -> {
                navOptions.withBottomBarOptions()
            }
            isCurrentPlayTab -> {
                navOptions.ensureContainerOptions()
            }
            else -> {
                navOptions
            }
        }
        return i(false, 0, bundle, finalNavOptions)
    }

    // 非 child play page 的页面都放到 over_bottom_bar 容器中
    private fun g?.ensureContainerOptions(): g? = when (this) {
        // With no options given, a fresh set is built with the over bottom bar container and -1
        // passed to both a and b.
        null -> p.a_2()
            .e(R.id.navigation_container_over_bottom_bar)
            .a(-1)
            .b(-1)
            .a()
        is p -> {
            if (isChildPlayPage(this)) {
                this
            } else {
                this.a()
                    .e(R.id.navigation_container_over_bottom_bar)
                    .a()
            }
        }
        else -> this
    }

    private fun g?.withBottomBarOptions(): g? {
        val navBuilder = (this as? p)?.a() ?: p.a_2()
        // For example, a p with layoutId 0 while the current stack is navigation_tab_play gets
        // navigation_container_over_bottom_bar, while a nonzero layoutId is not passed to e here.
        if (this !is p || this.layoutId == 0) {
            // 没有指定容器时, 根据当前 tab 选择容器
            navBuilder.e(
                if (isPlayTabActive()) {
                    R.id.navigation_container_over_bottom_bar
                } else {
                    R.id.navigation_container_above_bottom_bar
                }
            )
        }
        // 动画全部清零
        return navBuilder.a(0)
            .b(0)
            .c(0)
            .d(0)
            .a()
    }

    private fun isChildPlayPage(navOptions: p) =
        navOptions.layoutId == R.id.navigation_container_child_play_page

    private fun isPlayTabActive(): Boolean {
        val currentNavDestination = mNavController.getCurrentBackStackRecord()
        // Unlike isCurrentPlayTab, this compares the stack of the current destination, not its id.
        return currentNavDestination?.stackId == R.id.navigation_tab_play
    }
}
