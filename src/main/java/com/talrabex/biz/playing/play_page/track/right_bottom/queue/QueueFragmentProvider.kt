/*
 * Contract that supplies a BaseFragment, which the presenter hands to the queue dialog launcher.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.common.arch.page.fragment.BaseFragment

interface QueueFragmentProvider {
    fun getFragment(): BaseFragment
}
