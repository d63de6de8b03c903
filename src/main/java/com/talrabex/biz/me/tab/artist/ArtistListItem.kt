/*
 * Abstract base for artist tab list rows; it passes the view type to AdapterItem.
 */
package com.talrabex.biz.me.tab.artist

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class ArtistListItem(viewType: Int) : AdapterItem(viewType)
