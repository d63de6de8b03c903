/*
 * Base class for one bottom tab: it keeps the navigation id and layout id, and createView inflates
 * the layout, keeps the view and runs the onViewCreated hook before returning it. The other hooks
 * do nothing until a subclass overrides them.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import com.talrabex.common.player.PlaybackState

open class BottomTabItem(
    id: Int,
    private val layoutId: Int
) {

    val navigationId = id

    private var itemView: View? = null

    open fun getTouchDelegate(): TouchDelegate? {
        return null
    }

    open fun onShow() {
    }

    open fun onHide() {
    }

    open fun onViewCreated(view: View) {
    }

    fun createView(inflater: LayoutInflater): View {
        // No parent is passed, so the view is not attached here.
        itemView = inflater.inflate(layoutId, null)

        onViewCreated(itemView!!)

        return itemView!!
    }

    open fun onPlaybackStateChanged(state: PlaybackState) {
    }
}
