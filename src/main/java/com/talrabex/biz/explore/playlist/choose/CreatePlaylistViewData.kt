/*
 * Adapter entry for the create-playlist row; its 1 matches the adapter's CreatePlaylistViewHolder
 * case.
 */
package com.talrabex.biz.explore.playlist.choose

import com.talrabex.common.ui.e2v.adapter.AdapterItem

class CreatePlaylistViewData(private val title: String) : AdapterItem(1)
