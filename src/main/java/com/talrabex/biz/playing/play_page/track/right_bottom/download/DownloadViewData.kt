package com.talrabex.biz.playing.play_page.track.right_bottom.download

/**
 * What the track page's download button shows: its icon colour (a colour resource), alpha, and
 * whether it takes clicks and shows at all.
 */
class DownloadViewData(val color: Int, val alpha: Float, val clickable: Boolean, val visible: Boolean)
