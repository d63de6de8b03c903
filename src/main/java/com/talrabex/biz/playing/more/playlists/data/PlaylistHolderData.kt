package com.talrabex.biz.playing.more.playlists.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of the add-to-playlist sheet, of view type [PlaylistType] ordinal.
 */
abstract class PlaylistHolderData(viewType: Int) : AdapterItem(viewType)
