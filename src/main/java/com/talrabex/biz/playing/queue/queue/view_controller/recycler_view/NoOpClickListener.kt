/*
 * A click listener that ignores every click, shared as one object.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
