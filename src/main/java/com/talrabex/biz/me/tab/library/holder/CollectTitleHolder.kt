/*
 * Holds a static title row inflated from its own layout, with no binding or click handling of its
 * own.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.library.LibraryViewHolder
import com.talrabex.common.util.ext.view.inflate

class CollectTitleHolder(parent: ViewGroup) :
    LibraryViewHolder(parent.inflate(R.layout.me_library_item_collect_playlist_title, false))
