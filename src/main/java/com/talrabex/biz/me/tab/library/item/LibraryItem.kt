/*
 * Base for list entries that carry MePlaylistViewData, which lets PlaylistViewHolder bind albums
 * and playlists alike.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.LibraryItemBase
import com.talrabex.biz.me.tab.library.view.MePlaylistViewData

abstract class LibraryItem(val viewData: MePlaylistViewData, viewType: Int) : LibraryItemBase(viewType)
