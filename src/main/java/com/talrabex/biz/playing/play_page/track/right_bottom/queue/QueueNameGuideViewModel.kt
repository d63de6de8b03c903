/*
 * Empty view model type that QueueNameGuideDelegate hands to its FragmentDelegate base.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.common.arch.page.BaseViewModel

class QueueNameGuideViewModel : BaseViewModel()
