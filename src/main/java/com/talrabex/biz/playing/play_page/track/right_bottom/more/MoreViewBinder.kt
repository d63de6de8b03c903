/*
 * Contract for a view that renders a MoreViewData; MoreIconView implements it.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

interface MoreViewBinder {
    fun bind(moreViewData: MoreViewData)
}
