/*
 * Holder of the track the more icon renders and reports when tapped.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

import com.talrabex.common.arch.playable.TrackPlayable

class MoreViewData(val playable: TrackPlayable) {

}
