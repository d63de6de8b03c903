/*
 * Fragment component that lays out the seek container once the fragment view exists. onViewCreated
 * passes the new view and the host to a SeekContainerBinder, whose constructor applies the layout;
 * the binder is only held in a field.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_adapter

import android.os.Bundle
import android.view.View
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * SeekContainerView的挂载和绑定逻辑。
 */
class SeekContainerDelegate(private val host: SeekViewHost?) : FragmentComponent {
    private var binder: SeekContainerBinder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSeekContainer(view)
    }

    private fun bindSeekContainer(parentView: View) {
        createBinder(parentView)
    }

    /** 没有宿主时保留原有的binder。 */
    private fun createBinder(parentView: View) {
        val host = host ?: return
        binder = SeekContainerBinder(parentView, host)
    }
}
