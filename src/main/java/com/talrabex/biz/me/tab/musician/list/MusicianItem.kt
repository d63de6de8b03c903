/*
 * Base type for musician list rows; the view type picks the holder.
 */
package com.talrabex.biz.me.tab.musician.list

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class MusicianItem(viewType: Int) : AdapterItem(viewType)
