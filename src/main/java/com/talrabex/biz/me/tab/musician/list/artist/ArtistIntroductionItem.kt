/*
 * Introduction text row, view type 7 for ArtistIntroductionViewHolder.
 */
package com.talrabex.biz.me.tab.musician.list.artist

import com.talrabex.biz.me.tab.musician.list.MusicianItem

class ArtistIntroductionItem(val artistIntroduction: String) : MusicianItem(7)
