/*
 * Row model for see-all-albums, view type 6 for SeeAllAlbumViewHolder.
 */
package com.talrabex.biz.me.tab.musician.list.album

import com.talrabex.biz.me.tab.musician.list.MusicianItem

class SeeAllAlbumItem : MusicianItem(6)
