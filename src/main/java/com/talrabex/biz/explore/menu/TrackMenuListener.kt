package com.talrabex.biz.explore.menu

import com.talrabex.common.arch.db.entity.Track

/**
 * 菜单操作.
 */
interface TrackMenuListener {

    /**
     * On menu item selected.
     *
     * @param track 单曲
     */
    fun onTrackSelected(track: Track?)

}
