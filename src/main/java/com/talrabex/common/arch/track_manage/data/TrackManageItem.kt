package com.talrabex.common.arch.track_manage.data

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.manage.ManageTrackData

/**
 * One row of a track-manage list: the row's view data and the track it stands for.
 */
class TrackManageItem(val manageData: ManageTrackData, val track: Track)
